/*
 * After a location check, skips ahead one page when no usable location is known, and otherwise
 * continues with the activity's current location.
 */
package com.dratanor.secondary_activities;

import com.dratanor.LocationCheckListener;

final class RegistrationLocationListener implements LocationCheckListener {
    final RegistrationActivity activity;

    RegistrationLocationListener(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void onLocationChecked() {
        if (activity.currentLocation == null) {
            activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
        } else if (activity.currentLocation.getLatitude() == 0.0 && activity.currentLocation.getLongitude() == 0.0) {
            activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
        } else {
            RegistrationActivity.proceedWithLocation(activity);
        }
    }
}
