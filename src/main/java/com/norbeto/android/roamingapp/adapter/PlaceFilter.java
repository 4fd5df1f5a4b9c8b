/*
 * Filters a CountryAdapter's full country list by name prefix and stores the matches in the
 * adapter's filtered list. As for any android.widget.Filter, performFiltering runs on a worker
 * thread and publishResults runs on the UI thread.
 */
package com.norbeto.android.roamingapp.adapter;

import android.widget.Filter;

import com.norbeto.android.roamingapp.model.Country;

import java.util.ArrayList;
import java.util.Locale;

class PlaceFilter extends Filter {

    final CountryAdapter adapter;

    PlaceFilter(CountryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null) {
            ArrayList<Country> tempFiltered = new ArrayList<>();

            for (Country country : adapter.countries) {
                // Case-insensitive prefix match in the default locale: "ind" matches "India", and
                // an empty constraint matches every country.
                if (country.getName().toLowerCase(Locale.getDefault()).startsWith(constraint.toString().toLowerCase(Locale.getDefault()))) {
                    tempFiltered.add(country);
                }
            }
            // Only non-empty matches are published
            if (!tempFiltered.isEmpty()) {
                results.values = tempFiltered;
                results.count = tempFiltered.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null && results.count > 0) {
            adapter.filtered = (ArrayList<Country>) results.values;
            adapter.notifyDataSetChanged();
        } else {
            // No matches or a null constraint leave filtered unchanged and invalidate the adapter.
            adapter.notifyDataSetInvalidated();
        }
    }
}
