package com.dratanor;

import android.widget.Toast;

import app.model.Failure;

/**
 * Dismisses the dialog and reports the upload result; a null result or a non-null cause counts as
 * an error. Built with a PhotoRequestListener, it rebuilds the grid from the account's picture
 * list after the save, then closes the progress dialog.
 */
final class UploadSuccessRunnable implements Runnable {

    private final Failure uploadResult;
    final UploadCallback uploadCallback;
    final PhotoRequestListener listener;

    UploadSuccessRunnable(UploadCallback paramUploadCallback, Failure failure) {
        uploadCallback = paramUploadCallback;
        uploadResult = failure;
        listener = null;
    }

    UploadSuccessRunnable(PhotoRequestListener listener) {
        this.listener = listener;
        uploadCallback = null;
        uploadResult = null;
    }

    public final void run() {
        if (listener != null) {
        String[] pictures = listener.fragment.getDispatcher().getCurrentUser().getTags();
        // The grid is cleared before the new list is added, so no picture appears twice.
        listener.fragment.gridAdapter.clear();
        listener.fragment.gridAdapter.addPictures(pictures);
        listener.fragment.gridAdapter.notifyDataSetChanged();
        listener.fragment.progressDialog.dismiss();
        Toast.makeText(listener.fragment.getActivity(), StringRes.photo_upload_success, 1).show();
        return;
        }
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
