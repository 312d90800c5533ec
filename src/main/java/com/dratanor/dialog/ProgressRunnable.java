/*
 * Posted by UploadCallback to the host's handler; sets the dialog's progress bar to the percent
 * worked out from the upload byte counts.
 */
package com.dratanor.dialog;

final class ProgressRunnable implements Runnable {
    final UploadCallback owner;
    private final int progress;

    ProgressRunnable(UploadCallback callback, int progress) {
        this.owner = callback;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.owner.dialog.progressDialog.setProgress(this.progress);
    }
}
