// Stand-in for Google Play services' connection-failed listener (obfuscated name
// com.google.android.gms.common.d, GooglePlayServicesClient.OnConnectionFailedListener).
package com.google.android.gms.common;

public interface d {

    /** onConnectionFailed */
    void a(ConnectionResult result);
}
