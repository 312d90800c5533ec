/*
 * Shows an error after setting the profile photo fails, closes the indeterminate dialog and resets
 * the grid selection. SetPhotoListener posts it on ERROR.
 */
package com.dratanor;

import android.widget.Toast;

final class SetPhotoErrorRunnable implements Runnable {
    final SetPhotoListener listener;

    SetPhotoErrorRunnable(SetPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(listener.fragment.getActivity(), StringRes.edit_photo_icon_set_error, 1).show();
        if (listener.fragment.indeterminateProgressDialog != null && listener.fragment.indeterminateProgressDialog.isShowing()) {
            listener.fragment.indeterminateProgressDialog.dismiss();
        }
        // Null path and -1 position are the "nothing selected" state that onCreateContextMenu
        // tests before choosing a menu.
        listener.fragment.selectedPhotoPath = null;
        listener.fragment.selectedPosition = -1;
    }
}
