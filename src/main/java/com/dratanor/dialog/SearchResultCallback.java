/*
 * Finishes the dialog once the search resolves: the typed city is saved to the current user's
 * profile when it differs, the listener is told, and the dialog closes.
 */
package com.dratanor.dialog;

import app.model.ProfileEditor;

import com.dratanor.places.LocationCallback;

final class SearchResultCallback implements LocationCallback {
    final LocationSearchDialog dialog;

    SearchResultCallback(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCoordinatesResolved(Double[] coordinates) {
        final String city = dialog.cityInput.getText().toString();
        // The check trims and ignores case, so " paris" against a stored "Paris" saves nothing;
        // the coordinates go unused.
        if(city.length() > 0 && city.trim().equalsIgnoreCase(dialog.apiClient.getCurrentUser().getCity()) == false) {
            try {
                ProfileEditor profileEditor = dialog.apiClient.getCurrentUser().getEditor(false);
                profileEditor.setCity(city);
                profileEditor.save(null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        if(dialog.citySelectionListener != null) {
            dialog.citySelectionListener.onCitySelected(city);
        }
        dialog.dismiss();
    }
}
