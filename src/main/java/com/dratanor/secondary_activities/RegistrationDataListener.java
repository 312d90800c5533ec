/*
 * When a city is chosen, continues registration through RegistrationActivity.proceedWithLocation;
 * the city name and coordinate array passed in are ignored here.
 */
package com.dratanor.secondary_activities;

import com.dratanor.LocationResultListener;

final class RegistrationDataListener implements LocationResultListener {
    final RegistrationActivity activity;

    RegistrationDataListener(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void onCityChosen(final String s, final Double[] array) {
        RegistrationActivity.proceedWithLocation(activity);
    }
}
