/*
 * Runs on the host's handler after an upload succeeds, with uploadResult already set. It closes
 * the progress dialog, shows a success toast and reapplies adjust-nothing soft input to the host
 * activity.
 */
package com.dratanor.dialog;

import android.view.WindowManager;
import android.widget.Toast;

import com.dratanor.StringRes;

final class UploadSuccessRunnable implements Runnable {
    final UploadCallback owner;

    UploadSuccessRunnable(UploadCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.dialog.progressDialog.dismiss();
        Toast.makeText(this.owner.dialog.host.getActivity(), StringRes.photo_upload_success,
                Toast.LENGTH_LONG).show();

        this.owner.dialog.host.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
}
