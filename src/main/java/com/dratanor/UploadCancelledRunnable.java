/*
 * Dismisses a progress dialog and shows the upload-cancelled toast, either for PhotoStepFragment
 * through UploadCallback or for the fragment of a PhotoUploadListener; each constructor sets one
 * source and leaves the other null.
 */
package com.dratanor;

import android.widget.Toast;

final class UploadCancelledRunnable implements Runnable {
    final UploadCallback uploadCallback;
    final PhotoUploadListener listener;

    UploadCancelledRunnable(UploadCallback paramUploadCallback) {
        uploadCallback = paramUploadCallback;
        listener = null;
    }

    UploadCancelledRunnable(PhotoUploadListener listener) {
        this.listener = listener;
        uploadCallback = null;
    }

    public final void run() {
        // run picks its branch by which source is non-null.
        if (uploadCallback != null) {
        uploadCallback.fragment.progressDialog.dismiss();
        Toast.makeText(uploadCallback.fragment.getActivity(), StringRes.photo_upload_cancelled, Toast.LENGTH_LONG).show();
        } else {
        if (listener.fragment.progressDialog != null && listener.fragment.progressDialog.isShowing()) {
            listener.fragment.progressDialog.dismiss();
        }
        // The duration 1 equals Toast.LENGTH_LONG, as in the other branch.
        Toast.makeText(listener.fragment.getActivity(), StringRes.photo_upload_cancelled, 1).show();
        }
    }
}
