/*
 * Receives picture upload events and moves their outcome onto the fragment's handler. Success
 * stores the result in signUpInfo.location and posts UploadDoneRunnable, while cancel posts
 * UploadCancelRunnable. Start and progress events are ignored.
 */
package com.dratanor;

import app.model.Failure;
import app.model.upload.UploadListener;

final class PictureUploadListener implements UploadListener {
    final RegistrationFragment fragment;

    PictureUploadListener(RegistrationFragment regFragArg) {
        super();
        this.fragment = regFragArg;
    }

    @Override
    public final void onSuccess(Object resultArg) {
        Failure result = (Failure)resultArg;
        String tag = RegistrationFragment.TAG;
        String message = new StringBuilder()
                .append("pictureUplaodProgressListener.taskFinished() :: ")
                .append(result)
                .toString();
        // signUpInfo may be null here, in which case the result is dropped, but the done runnable
        // is posted either way.
        if(this.fragment.signUpInfo != null) {
            this.fragment.signUpInfo.location = result;
        }

        this.fragment.getHandler().post(new UploadDoneRunnable(this));
    }

    @Override
    public final void onProgress(long uploadedBytes, long totalBytes) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onCancelled() {
        this.fragment.getHandler().post(new UploadCancelRunnable(this));
    }
}
