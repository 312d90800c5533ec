// Stand-in for Google Analytics' internal logger (com.google.android.gms.b.s, outside code):
// warnings go to the device log.
package com.google.android.gms.b;

import android.util.Log;

final class s {

    private s() {
    }

    /** Logs a warning. */
    static void G(String message) {
        Log.w("GAV4", message);
    }
}
