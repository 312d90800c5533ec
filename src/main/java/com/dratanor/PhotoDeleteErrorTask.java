/*
 * Runs on the fragment's handler after a photo deletion fails. It shows an error toast, closes the
 * progress dialog if it is showing, and clears the selection.
 */
package com.dratanor;

import android.widget.Toast;

final class PhotoDeleteErrorTask implements Runnable {

    final PhotoDeleteListener owner;

    PhotoDeleteErrorTask(PhotoDeleteListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.owner.getActivity(), StringRes.edit_photo_icon_deletion_error, Toast.LENGTH_LONG).show();
        if (owner.owner.indeterminateProgressDialog != null && owner.owner.indeterminateProgressDialog.isShowing()) {
            owner.owner.indeterminateProgressDialog.dismiss();
        }
        // Setting null and -1 marks that no photo is selected.
        owner.owner.selectedPhotoIconId = null;
        owner.owner.selectedPhotoIndex = -1;
    }
}
