/*
 * Runs when saving the uploaded photo to the profile fails. It shows an error toast and closes the
 * horizontal upload dialog that handleActivityResult opened.
 */
package com.dratanor;

import android.widget.Toast;

final class UploadAssignmentErrorRunnable implements Runnable {
    final PhotoRequestListener listener;

    UploadAssignmentErrorRunnable(PhotoRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(listener.fragment.getActivity(), StringRes.photo_upload_assignment_error, 1).show();
        // This is the determinate dialog, not the indeterminate one used by the other saves.
        if (listener.fragment.progressDialog != null && listener.fragment.progressDialog.isShowing()) {
            listener.fragment.progressDialog.dismiss();
        }
    }
}
