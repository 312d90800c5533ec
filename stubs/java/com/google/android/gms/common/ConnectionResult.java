// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (outside code,
// not on Maven Central): the status codes that GooglePlayServicesUtil answers with, and the result
// a client hands to its connection-failed listener (d), with the resolution it may carry.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    public static final int SERVICE_MISSING = 1;

    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    public static final int SERVICE_DISABLED = 3;

    public static final int SERVICE_INVALID = 9;

    /** The request code a resolution is started with; the caller's onActivityResult reads it. */
    static final int RESOLUTION_REQUEST = 9000;

    private final int statusCode;

    private final PendingIntent resolution;

    public ConnectionResult(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    /** hasResolution */
    public boolean de() {
        return resolution != null;
    }

    /** startResolutionForResult: starts the resolution, if there is one. */
    public void a(Activity activity) throws IntentSender.SendIntentException {
        if (de()) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), RESOLUTION_REQUEST, null, 0, 0, 0);
        }
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + ", resolution=" + resolution + "}";
    }
}
