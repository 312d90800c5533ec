/*
 * Sets the progress dialog to the percent computed by UploadProgressListener, running on the
 * fragment's handler.
 */
package com.dratanor;

final class UploadProgressTask implements Runnable {

    final UploadProgressListener owner;
    private final int progress;

    UploadProgressTask(UploadProgressListener listener, int progress) {
        this.owner = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        owner.owner.progressDialog.setProgress(progress);
    }
}
