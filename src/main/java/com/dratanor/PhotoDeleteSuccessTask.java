/*
 * After a successful deletion, closes the progress dialog, shows a toast, removes the deleted
 * photo from the grid and then clears the selection.
 */
package com.dratanor;

import android.widget.Toast;

final class PhotoDeleteSuccessTask implements Runnable {

    final PhotoDeleteListener owner;

    PhotoDeleteSuccessTask(PhotoDeleteListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        if (owner.owner.indeterminateProgressDialog != null && owner.owner.indeterminateProgressDialog.isShowing()) {
            owner.owner.indeterminateProgressDialog.dismiss();
        }
        Toast.makeText(owner.owner.getActivity(), StringRes.edit_photo_icon_deleted_message, Toast.LENGTH_LONG).show();
        // Removes the photo whose id the tap handler stored in selectedPhotoIconId, so the
        // selection must be cleared only after this removal.
        owner.owner.photoGridAdapter.remove(owner.owner.selectedPhotoIconId);
        owner.owner.photoGridAdapter.notifyDataSetChanged();
        owner.owner.selectedPhotoIconId = null;
        owner.owner.selectedPhotoIndex = -1;
    }
}
