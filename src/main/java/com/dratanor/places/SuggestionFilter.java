package com.dratanor.places;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Each filter run fetches fresh suggestions from the network instead of filtering a local list.
 */
final class SuggestionFilter extends Filter {
    
    final PlaceAutocompleteAdapter adapter;
    
    SuggestionFilter(PlaceAutocompleteAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        if (constraint != null) {
            // Runs on the filter's worker thread; the adapter's list is swapped in publishResults.
            ArrayList suggestions = adapter.fetchSuggestions(constraint.toString());
            filterResults.values = suggestions;
            // A failed fetch leaves suggestions null, which counts as no results.
            filterResults.count = suggestions == null ? 0 : suggestions.size();
        }
        return filterResults;
    }
    
    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // The list changes here, on the UI thread, just before the dropdown is told; a null
        // constraint fetched nothing and keeps it.
        if (constraint != null) {
            adapter.suggestions = (ArrayList) results.values;
        }
        // An empty or missing result invalidates the list so the dropdown clears.
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
    
}
