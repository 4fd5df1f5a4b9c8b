/*
 * Static legend screen that shows a layout with a toolbar. The toolbar's up arrow simply finishes
 * the activity, which returns to whatever screen started it.
 */
package com.norbeto.android.roamingapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norbeto.android.roamingapp.robi.R;

/**
 * The usage calculator's legend: how much data each activity the sliders count is taken to use.
 */
public class CalculatorActivityLegends extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculator_legends);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // A layout without a toolbar view keeps the default action bar, and the up arrow is then
        // not enabled.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Calling finish, rather than navigating to a parent, leaves the back stack as it was.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
