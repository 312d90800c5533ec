/*
 * Sends error-level messages under the "LRBackend" tag only when that tag is loggable at debug
 * level; the checkDebug methods test the same flag and do nothing either way.
 */
package app.user;

import android.util.Log;

public final class LrBackendLog {

    /**
     * Read once at class initialization, so a later change to the tag's log level takes effect
     * only after the process restarts.
     */
    public static final boolean DEBUG = Log.isLoggable("LRBackend", Log.DEBUG);

    public static void checkDebugOne() {
        if (DEBUG) {
            // no-op
        }
    }

    public static void checkDebugTwo() {
        if (DEBUG) {
            // no-op
        }
    }

    public static void logError(String msg, Throwable t) {
        if (DEBUG) {
            Log.e("LRBackend", msg, t);
        }
    }

    public static void logMessage(String msg) {
        if (DEBUG) {
            Log.e("LRBackend", msg);
        }
    }

    public static void checkDebugThree() {
        if (DEBUG) {
            // no-op
        }
    }

    public static void checkDebugFour() {
        if (DEBUG) {
            // no-op
        }
    }

    public static void checkDebugFive() {
        if (DEBUG) {
            // no-op
        }
    }

}
