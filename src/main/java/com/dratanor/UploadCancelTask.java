/*
 * Runs on the fragment's handler after an upload is cancelled. It closes the progress dialog if it
 * exists and is showing, then shows a cancelled toast.
 */
package com.dratanor;

import android.widget.Toast;

final class UploadCancelTask implements Runnable {

    final UploadProgressListener owner;

    UploadCancelTask(UploadProgressListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        if (owner.owner.progressDialog != null && owner.owner.progressDialog.isShowing()) {
            owner.owner.progressDialog.dismiss();
        }
        Toast.makeText(owner.owner.getActivity(), StringRes.photo_upload_cancelled, Toast.LENGTH_LONG).show();
    }
}
