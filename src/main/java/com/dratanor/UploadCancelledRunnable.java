package com.dratanor;

import android.widget.Toast;

/**
 * Dismisses the dialog and tells the user the upload was cancelled.
 */
final class UploadCancelledRunnable implements Runnable {
    final UploadCallback uploadCallback;

    UploadCancelledRunnable(UploadCallback paramUploadCallback) {
        uploadCallback = paramUploadCallback;
    }

    public final void run() {
        uploadCallback.fragment.progressDialog.dismiss();
        Toast.makeText(uploadCallback.fragment.getActivity(), StringRes.photo_upload_cancelled, Toast.LENGTH_LONG).show();
    }
}
