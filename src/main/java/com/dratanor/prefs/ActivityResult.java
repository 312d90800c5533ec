/*
 * Immutable holder pairing a request code and a result code with the Intent that came back with
 * them.
 */
package com.dratanor.prefs;

import android.content.Intent;

public final class ActivityResult {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
