package com.dratanor;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the two ids of the chosen suggestion for the lookup that the finish button starts.
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final YourLocationFragment fragment;

    CityItemClickListener(YourLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The place id goes to stateName and the reference to countryName; the finish lookup reads
        // both.
        fragment.stateName = fragment.placesAdapter.getPlaceId(position);
        fragment.countryName = fragment.placesAdapter.getReference(position);
    }
}
