package com.norbeto.android.roamingapp.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbeto.android.roamingapp.dialogs.ProgressDialogFragment;
import com.norbeto.android.roamingapp.model.RoamingPlan;
import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one RoamingPlan passed in the "plan" extra and lets the user subscribe to it.
 */
public class PlanViewActivity extends AppCompatActivity {

    private DisplayImageOptions imageOptions;

    private ImageView planImageView;
    private TextView titleView, descriptionView;
    TextView subscribeButton;
    ProgressDialogFragment progressDialog;

    RoamingPlan plan;

    private void bindPlan(){

        try {

            // The URL is trimmed before loading. Load errors are caught so that the title and
            // description are still bound.
            ImageLoader.getInstance().displayImage(plan.getImageUrl().trim(), planImageView, imageOptions);

        } catch( Exception e ){
            e.printStackTrace();
        }

        getSupportActionBar().setTitle( plan.getTitle() );

        titleView.setText( plan.getTitle() );
        descriptionView.setText( plan.getDescription() );
    }

    /**
     * The progress dialog is shown before the worker thread starts. Each tap starts a new request.
     */
    private void subscribeToPlan(){

        progressDialog = new ProgressDialogFragment();
        progressDialog.show( getSupportFragmentManager(), "CustomProgressDialog" );

        new Thread( new SubscribeRequestRunnable( this ) ).start();

    }

    /**
     * Called from the worker thread, so UI updates must go through runOnUiThread.
     */
    final void notifySubscribed() {
        runOnUiThread( new PlanSubscribeRunnable( this ) );
    }

    public void onClick( View view ){
        if( view.getId() == R.id.textViewSubscribe )
            subscribeToPlan();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        setContentView(R.layout.activity_plan_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if( toolbar != null ) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        planImageView = (ImageView) findViewById(R.id.imageView);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        descriptionView = (TextView) findViewById(R.id.textViewDescription);
        subscribeButton = (TextView) findViewById(R.id.textViewSubscribe);

        try {

            // Missing extras or a wrong type throws, and the activity closes instead of showing an
            // empty screen.
            plan = (RoamingPlan) getIntent().getExtras().get("plan");
            bindPlan();

        } catch( Exception e ){
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch( item.getItemId() ){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
