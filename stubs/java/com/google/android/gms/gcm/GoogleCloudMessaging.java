// Stand-in for Google Cloud Messaging's com.google.android.gms.gcm.GoogleCloudMessaging (outside
// code, not on Maven Central). A plain stand-in: no GCM service is reached. Registration answers
// with a token only when one was given to the stand-in; otherwise it fails as GCM does when its
// service is not available.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private static String registrationToken;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** The token that later registrations answer with; null makes them fail. */
    public static synchronized void setRegistrationToken(String token) {
        registrationToken = token;
    }

    /**
     * senderIds are ignored here; the real register sends them to GCM.
     */
    public String register(String... senderIds) throws IOException {
        String token;
        synchronized (GoogleCloudMessaging.class) {
            token = registrationToken;
        }
        if (token == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return token;
    }
}
