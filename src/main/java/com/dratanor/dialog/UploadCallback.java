/*
 * Receives upload events and posts each UI change as a runnable to the host fragment's handler
 * instead of touching views here.
 */
package com.dratanor.dialog;

import app.model.Failure;
import app.model.upload.UploadListener;

final class UploadCallback implements UploadListener {
    final DialogFactory dialog;

    UploadCallback(DialogFactory outer) {
        dialog = outer;
    }

    @Override
    public final void onProgress(long bytesReceived, long binarySize) {
        // Percent of bytes sent: 250 of 1000 gives 1000/250 = 4.0, and 100/4.0 = 25. When
        // bytesReceived is 0 the division yields infinity, so the value is 0.
        int value = (int) (100 / ((float) binarySize / bytesReceived));

        dialog.host.getHandler().post(new ProgressRunnable(this, value));
    }

    @Override
    public final void onSuccess(Object obj) {
        // Stored before posting, so a send tap after the success toast already sees the upload.
        dialog.uploadResult = (Failure) obj;
        dialog.host.getHandler().post(new UploadSuccessRunnable(this));
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onCancelled() {
        dialog.host.getHandler().post(new UploadCancelRunnable(this));
    }
}
