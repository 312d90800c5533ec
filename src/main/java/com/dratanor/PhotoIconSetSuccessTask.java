/*
 * After the icon is set, closes the progress dialog, shows a success toast, calls the fragment's
 * refresh and clears the photo selection.
 */
package com.dratanor;

import android.widget.Toast;

final class PhotoIconSetSuccessTask implements Runnable {

    final PhotoIconSetListener owner;

    PhotoIconSetSuccessTask(PhotoIconSetListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        if (owner.owner.indeterminateProgressDialog != null && owner.owner.indeterminateProgressDialog.isShowing()) {
            owner.owner.indeterminateProgressDialog.dismiss();
        }
        Toast.makeText(owner.owner.getActivity(), StringRes.edit_photo_icon_set_message, Toast.LENGTH_LONG).show();
        // Unlike deletion, this does not edit the grid directly. It calls refresh on the fragment
        // instead.
        owner.owner.refresh();
        owner.owner.selectedPhotoIconId = null;
        owner.owner.selectedPhotoIndex = -1;
    }
}
