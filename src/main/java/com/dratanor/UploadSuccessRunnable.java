package com.dratanor;

import android.widget.Toast;

import app.model.Failure;

/**
 * Dismisses the dialog and reports the upload result; a null result or a non-null cause counts as
 * an error.
 */
final class UploadSuccessRunnable implements Runnable {

    private final Failure uploadResult;
    final UploadCallback uploadCallback;

    UploadSuccessRunnable(UploadCallback paramUploadCallback, Failure failure) {
        uploadCallback = paramUploadCallback;
        uploadResult = failure;
    }

    public final void run() {
        uploadCallback.fragment.progressDialog.dismiss();
        // The toast is skipped when the fragment isn't visible, but the dialog is always
        // dismissed.
        if (uploadCallback.fragment.isVisible()) {
            if (uploadResult == null || uploadResult.getCause() != null) {
                Toast.makeText(uploadCallback.fragment.getActivity(), StringRes.photo_upload_error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(uploadCallback.fragment.getActivity(), StringRes.photo_upload_success, Toast.LENGTH_LONG).show();
            }
        }
    }
}
