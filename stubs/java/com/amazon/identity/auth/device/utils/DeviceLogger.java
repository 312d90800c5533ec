// Stand-in for Login with Amazon's com.amazon.identity.auth.device.utils.DeviceLogger (outside
// library): writes to the Android log.
package com.amazon.identity.auth.device.utils;

import android.util.Log;

public final class DeviceLogger {

    private DeviceLogger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
