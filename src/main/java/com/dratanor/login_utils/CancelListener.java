/*
 * Runs when the user backs out of the progress dialog. It closes the dialog and ends the activity
 * with RESULT_CANCELED and an empty intent, the only exit in this package that carries no error
 * extra.
 */
package com.dratanor.login_utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class CancelListener implements DialogInterface.OnCancelListener {
    final LoginWithAmazonHelperActivity activity;

    CancelListener(LoginWithAmazonHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.progressDialog.dismiss();
        final Intent resultIntent = new Intent();
        // A hosted child activity reports its result through its parent.
        if (activity.getParent() == null) {
            activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        } else {
            activity.getParent().setResult(Activity.RESULT_CANCELED, resultIntent);
        }
        activity.finish();
    }
}
