package com.dratanor;

import com.dratanor.places.LocationCallback;

/**
 * Reports the typed city and its coordinates (null when they could not be resolved) to the
 * city listener.
 */
final class LocationTaskCallback implements LocationCallback {
    final YourLocationFragment fragment;

    LocationTaskCallback(YourLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCoordinatesResolved(Double[] coordinates) {
        if (fragment.cityListener != null) {
            // The name is the field's text when the coordinates arrive, so any edits made during
            // the lookup are included.
            fragment.cityListener.onCityChosen(fragment.cityField.getText().toString(), coordinates);
        }
    }
}
