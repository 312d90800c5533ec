/*
 * Posted by UploadCallback.onProgress to the fragment's handler, it sets the given value on
 * PhotoStepFragment's horizontal progress dialog.
 */
package com.dratanor;

final class ProgressUpdateRunnable implements Runnable {

    private final int progress;
    final UploadCallback uploadCallback;

    ProgressUpdateRunnable(UploadCallback paramUploadCallback, int progress) {
        uploadCallback = paramUploadCallback;
        this.progress = progress;
    }

    public final void run() {
        uploadCallback.fragment.progressDialog.setProgress(progress);
    }
}
