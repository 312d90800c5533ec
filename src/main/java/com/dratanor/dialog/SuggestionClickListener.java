/*
 * Copies a tapped suggestion into the field and records, by list position, the adapter's
 * getPlaceId value in dialog.city and its getReference value in dialog.placeId for the next
 * search.
 */
package com.dratanor.dialog;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final LocationSearchDialog dialog;

    SuggestionClickListener(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String city = (String)adapterView.getItemAtPosition(position);
        dialog.cityInput.setText(city);
        dialog.city = dialog.suggestionAdapter.getPlaceId(position);
        dialog.placeId = dialog.suggestionAdapter.getReference(position);
    }
}
