/*
 * Filters a PlaceAutocompleteAdapter's predictions by asking the adapter itself for results, then
 * swaps them into the adapter's filtered list. As with any android.widget.Filter, performFiltering
 * runs on a worker thread and publishResults runs on the UI thread.
 */
package com.norbeto.android.roamingapp.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class ListFilter extends Filter {

    final PlaceAutocompleteAdapter adapter;

    ListFilter(PlaceAutocompleteAdapter adapter) {
        super();
        this.adapter = adapter;
            }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null) {
            ArrayList<PlaceAutocompleteAdapter.Prediction> filteredList = adapter.getFilteredResults(constraint);
            if(filteredList != null) {
                results.values = filteredList;
                results.count = filteredList.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // A null constraint, a null list or an empty one all give a count of 0. That case
        // invalidates the adapter and leaves its filtered list as it was.
        if (results != null && results.count > 0) {
            adapter.filtered = (ArrayList<PlaceAutocompleteAdapter.Prediction>) results.values;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
