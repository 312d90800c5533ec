/*
 * Follows a photo file upload that WelcomeFragment starts after cropping. Progress becomes a
 * percentage posted to the horizontal dialog, and a cancel posts UploadCancelledRunnable. On
 * success the returned Failure object goes onto the current user's profile, and the save is
 * reported to PhotoRequestListener.
 */
package com.dratanor;

import app.model.Failure;
import app.model.ProfileEditor;
import app.model.upload.UploadListener;

final class PhotoUploadListener implements UploadListener {
    final WelcomeFragment fragment;

    PhotoUploadListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        Failure failures = (Failure) data;
        ProfileEditor editor = fragment.getDispatcher().getCurrentUser().getEditor(false);
        // The upload result is wrapped in a one-element array and saved.
        editor.setFailures(new Failure[] { failures });
        editor.save(fragment.photoRequestListener);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(long uploaded, long total) {
        // Percentage is 100 / (total / uploaded) in float. For example, 250 of 1000 bytes gives
        // 100 / 4.0 = 25. Uploaded 0 gives 100 / Infinity = 0, and the cast drops any fraction.
        fragment.getHandler().post(new UploadProgressRunnable(this, (int) (100.0f / ((float) total / uploaded))));
    }

    @Override
    public final void onCancelled() {
        fragment.getHandler().post(new UploadCancelledRunnable(this));
    }
}
