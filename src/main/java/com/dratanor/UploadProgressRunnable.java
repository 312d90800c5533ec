/*
 * Applies a precomputed upload percentage to the horizontal progress dialog. PhotoUploadListener
 * posts one per progress callback, so the dialog is touched only on the handler's thread.
 */
package com.dratanor;

final class UploadProgressRunnable implements Runnable {
    final PhotoUploadListener listener;
    private final int progress;

    UploadProgressRunnable(PhotoUploadListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        listener.fragment.progressDialog.setProgress(progress);
    }
}
