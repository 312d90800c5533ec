package com.dratanor;

import android.widget.Toast;

/**
 * Closes the upload progress dialog and tells the user the upload was cancelled.
 */
final class UploadCancelledRunnable implements Runnable {
    final PhotoUploadListener listener;

    UploadCancelledRunnable(PhotoUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.fragment.progressDialog != null && listener.fragment.progressDialog.isShowing()) {
            listener.fragment.progressDialog.dismiss();
        }
        Toast.makeText(listener.fragment.getActivity(), StringRes.photo_upload_cancelled, 1).show();
    }
}
