package com.dratanor;

import android.widget.Toast;

/**
 * Rebuilds the grid from the account's picture list after the save, then closes the progress
 * dialog.
 */
final class UploadSuccessRunnable implements Runnable {
    final PhotoRequestListener listener;

    UploadSuccessRunnable(PhotoRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        String[] pictures = listener.fragment.getDispatcher().getAccount().getPictures();
        // The grid is cleared before the new list is added, so no picture appears twice.
        listener.fragment.gridAdapter.clear();
        listener.fragment.gridAdapter.addPictures(pictures);
        listener.fragment.gridAdapter.notifyDataSetChanged();
        listener.fragment.progressDialog.dismiss();
        Toast.makeText(listener.fragment.getActivity(), StringRes.photo_upload_success, 1).show();
    }
}
