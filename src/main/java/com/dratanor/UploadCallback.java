/*
 * Receives photo upload events for PhotoStepFragment and posts each UI update to the fragment's
 * handler.
 */
package com.dratanor;

import app.model.Failure;
import app.model.upload.UploadListener;

final class UploadCallback implements UploadListener {

    final PhotoStepFragment fragment;

    UploadCallback(PhotoStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(long total, long current) {
        // Posts 100 divided by the ratio current / total, cast to int, as the dialog value.
        fragment.getHandler().post(
                new ProgressUpdateRunnable(this, (int) (100.0F / ((float) current / total))));
    }

    @Override
    public final void onSuccess(Object uploadResult) {
        final Failure failure = (Failure) uploadResult;
        // The Failure result goes into the profile at once, before the success runnable runs, so
        // the More button's check sees it.
        if (fragment.signUpInfo != null) {
            fragment.signUpInfo.location = failure;
        }
        fragment.getHandler().post(new UploadSuccessRunnable(this, failure));
    }

    @Override
    public final void onCancelled() {
        fragment.getHandler().post(new UploadCancelledRunnable(this));
    }

}
