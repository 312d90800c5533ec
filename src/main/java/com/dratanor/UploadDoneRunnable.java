/*
 * Finishes a successful picture upload on the UI thread. It dismisses the registration dialog,
 * then calls onFinished if a listener is set.
 */
package com.dratanor;

final class UploadDoneRunnable implements Runnable {
    final PictureUploadListener owner;

    UploadDoneRunnable(PictureUploadListener owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.fragment.progressDialog.dismiss();
        if(this.owner.fragment.listener != null) {
            this.owner.fragment.listener.onFinished();
        }

    }
}
