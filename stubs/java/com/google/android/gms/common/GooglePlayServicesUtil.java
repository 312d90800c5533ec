// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (outside
// code, not on Maven Central): Play services are never installed here, so every check answers
// SERVICE_MISSING and the error dialog just says so.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    /** Missing, outdated or disabled services are the ones a user can mend by installing them. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /** The error dialog for errorCode (getErrorDialog). */
    public static Dialog a(int errorCode, Activity activity) {
        // Its button only closes the dialog, unlike the real one, which leads to installing the
        // services.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services unavailable (" + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
