package com.dratanor.places;

import android.widget.Filter;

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
            // Runs on the filter's worker thread and writes the adapter's list directly.
            adapter.suggestions = adapter.fetchSuggestions(constraint.toString());
            filterResults.values = adapter.suggestions;
            // A failed fetch leaves suggestions null, which counts as no results.
            filterResults.count = adapter.suggestions == null ? 0 : adapter.suggestions.size();
        }
        return filterResults;
    }
    
    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // An empty or missing result invalidates the list so the dropdown clears.
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
    
}
