/*
 * Posts the UI work for a finished delete to the fragment's handler, so the dialog, the toasts and
 * the grid are touched there rather than on the thread that delivers the result.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Result of deleting a grid photo: closes the dialog, reports the outcome and, after a delete,
 * rebuilds the grid from the account's pictures. The selection is cleared either way.
 */
final class DeletePhotoListener implements ResultCallback {
    final WelcomeFragment fragment;

    DeletePhotoListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data, final MessageStatus status, ApiException failure, int requestId) {
        // Other statuses are ignored, so the dialog stays open and the selection is kept until
        // DELIVERED or ERROR arrives.
        if (status == MessageStatus.DELIVERED || status == MessageStatus.ERROR) {
            fragment.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The dialog may be null or already closed, so it is dismissed only while it
                    // is showing.
                    if (fragment.indeterminateProgressDialog != null && fragment.indeterminateProgressDialog.isShowing()) {
                        fragment.indeterminateProgressDialog.dismiss();
                    }
                    if (status == MessageStatus.DELIVERED) {
                        Toast.makeText(fragment.getActivity(), StringRes.edit_photo_icon_deleted_message, Toast.LENGTH_LONG).show();
                        fragment.setupPhotoViews();
                    } else {
                        Toast.makeText(fragment.getActivity(), StringRes.edit_photo_icon_deletion_error, Toast.LENGTH_LONG).show();
                    }
                    // -1 marks that no grid position is selected.
                    fragment.selectedPhotoPath = null;
                    fragment.selectedPosition = -1;
                }
            });
        }
    }
}
