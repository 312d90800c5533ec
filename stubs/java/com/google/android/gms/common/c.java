// Stand-in for Google Play services' client connection callbacks (obfuscated name
// com.google.android.gms.common.c, GooglePlayServicesClient.ConnectionCallbacks).
package com.google.android.gms.common;

public interface c {

    /** onConnected */
    void df();

    void onDisconnected();
}
