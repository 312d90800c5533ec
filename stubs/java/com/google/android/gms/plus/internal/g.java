// Stand-in for Google Play services' Google+ client implementation (obfuscated name
// com.google.android.gms.plus.internal.g, PlusClientImpl). Play services are not on this device:
// every connect() fails with SERVICE_MISSING (no resolution) through the connection-failed
// listener, so the client never connects and never hands out an account or a person.
package com.google.android.gms.plus.internal;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.plus.a.b.a_2;

public class g {

    private final Context context;

    private final c connectionCallbacks;

    private final d connectionFailedListener;

    private final h session;

    private boolean connected;

    public g(Context context, c connectionCallbacks, d connectionFailedListener, h session) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.session = session;
    }

    /**
     * The listener runs inside connect(), before it returns; the real client reports the result
     * later, asynchronously.
     */
    public void connect() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (status == ConnectionResult.SUCCESS) {
            connected = true;
            connectionCallbacks.df();
        } else {
            connectionFailedListener.a(new ConnectionResult(status, null));
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** getAccountName */
    public String eP() {
        checkConnected();
        return session.accountName;
    }

    /** getCurrentPerson: no person data is served here. */
    public a_2 is() {
        checkConnected();
        return null;
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }
}
