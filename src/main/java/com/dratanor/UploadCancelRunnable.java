/*
 * Handles a cancelled picture upload on the UI thread. It ends the Facebook session and dismisses
 * the registration dialog.
 */
package com.dratanor;

final class UploadCancelRunnable implements Runnable {
    final PictureUploadListener owner;

    UploadCancelRunnable(PictureUploadListener owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        RegistrationFragment.closeFacebookSession();
        this.owner.fragment.progressDialog.dismiss();
    }
}
