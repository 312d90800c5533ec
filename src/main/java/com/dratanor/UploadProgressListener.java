/*
 * Upload listener that reports progress and cancellation to the fragment's handler. On success, it
 * saves the returned result into the current user's profile.
 */
package com.dratanor;

import app.model.Failure;
import app.model.ProfileEditor;
import app.model.upload.UploadListener;

final class UploadProgressListener implements UploadListener {

    final MainTabsFragment owner;

    UploadProgressListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        final Failure resultFailure = (Failure) obj;
		final ProfileEditor editor = owner.getDispatcher().getCurrentUser().getEditor(false);
        // Replaces the editor's failures with this single result, then saves with dataCallback as
        // the callback.
        editor.setFailures(new Failure[]{resultFailure});
        editor.save(owner.dataCallback);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(long done, long total) {
        // Computes percent done: 250 of 1000 gives 1000/250 = 4 and 100/4 = 25. With done 0 the
        // ratio is infinite, which yields 0.
        owner.getHandler().post(new UploadProgressTask(this, (int) (100 / ((float) total / done))));
    }

    @Override
    public final void onCancelled() {
        owner.getHandler().post(new UploadCancelTask(this));
    }
}
