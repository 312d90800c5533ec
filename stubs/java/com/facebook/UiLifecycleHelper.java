// Stand-in for the Facebook SDK's com.facebook.UiLifecycleHelper, which ties the active Session to
// an activity's lifecycle. No session ever opens here (see Session), so there is nothing to
// restore, save or report to the status callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** dialogCallback stands for the SDK's FacebookDialog.Callback; no Facebook dialogs are shown here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Object dialogCallback) {
    }
}
