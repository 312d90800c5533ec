/*
 * Submits the location search from the positive button: a non-empty field starts a
 * PlaceLocationTask with the typed text, the stored suggestion values and the dialog's callback,
 * while an empty one only shakes.
 */
package com.dratanor.dialog;

import android.view.View;

import com.dratanor.StringRes;
import com.dratanor.places.PlaceLocationTask;

final class SearchClickListener implements View.OnClickListener {
    final LocationSearchDialog dialog;

    SearchClickListener(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String city = dialog.cityInput.getText().toString();
        // Whitespace-only text counts as non-empty here.
        if(city.length() > 0) {
            new PlaceLocationTask(dialog.apiClient, dialog.getContext().getString(StringRes.google_places_api_key), city, dialog.city, dialog.placeId, dialog.searchCallback, true).execute();
        } else {
            dialog.cityInput.startAnimation(dialog.shakeAnimation);
        }
    }
}
