/*
 * Runs on the host's handler after an upload is cancelled: it reapplies adjust-nothing soft input
 * to the host activity, closes the progress dialog and shows a cancellation toast.
 */
package com.dratanor.dialog;

import android.view.WindowManager;
import android.widget.Toast;

import com.dratanor.StringRes;

final class UploadCancelRunnable implements Runnable {
    final UploadCallback owner;

    UploadCancelRunnable(UploadCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.dialog.host.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        this.owner.dialog.progressDialog.dismiss();
        Toast.makeText(this.owner.dialog.host.getActivity(), StringRes.photo_upload_cancelled,
                Toast.LENGTH_LONG).show();
    }
}
