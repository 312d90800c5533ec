/*
 * After a successful profile-photo save, closes the indeterminate dialog, confirms with a toast,
 * refreshes the fragment's card, grid and list, and clears the grid selection.
 */
package com.dratanor;

import android.widget.Toast;

final class SetPhotoSuccessRunnable implements Runnable {
    final SetPhotoListener listener;

    SetPhotoSuccessRunnable(SetPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.fragment.indeterminateProgressDialog != null && listener.fragment.indeterminateProgressDialog.isShowing()) {
            listener.fragment.indeterminateProgressDialog.dismiss();
        }
        Toast.makeText(listener.fragment.getActivity(), StringRes.edit_photo_icon_set_message, 1).show();
        // refresh null-checks each view, so it is harmless if some were never built.
        listener.fragment.refresh();
        // The reset matches SetPhotoErrorRunnable, so either outcome leaves no photo selected.
        listener.fragment.selectedPhotoPath = null;
        listener.fragment.selectedPosition = -1;
    }
}
