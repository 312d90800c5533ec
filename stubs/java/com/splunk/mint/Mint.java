// Stand-in for Splunk Mint's crash reporter com.splunk.mint.Mint (outside code, not on Maven
// Central). A plain stand-in: it only keeps whether a session is open; nothing is reported.
package com.splunk.mint;

import android.content.Context;

public final class Mint {

    private static String apiKey;

    private static boolean sessionOpen;

    private Mint() {
    }

    public static synchronized void initAndStartSession(Context context, String key) {
        apiKey = key;
        sessionOpen = true;
    }

    public static synchronized void startSession(Context context) {
        if (apiKey != null) {
            sessionOpen = true;
        }
    }

    public static synchronized void closeSession(Context context) {
        sessionOpen = false;
    }
}
