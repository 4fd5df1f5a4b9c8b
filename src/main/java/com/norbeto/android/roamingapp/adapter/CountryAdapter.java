package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.norbeto.android.roamingapp.model.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Country suggestions for an AutoCompleteTextView. PlaceFilter narrows countries by name prefix
 * into filtered, which the list shows. A null list gives an empty adapter.
 */
public class CountryAdapter extends ArrayAdapter {

    ArrayList<Country> countries;
    ArrayList<Country> filtered;

    public CountryAdapter(Context context, int resource, List countries) {
        super(context, resource);
        this.countries = countries == null ? new ArrayList<Country>() : new ArrayList<Country>(countries);
        this.filtered = this.countries;
    }

    public Country getCountry(int position) {
        return filtered.get(position);
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    @Override
    public Filter getFilter() {
        return new PlaceFilter(this);
    }
}
