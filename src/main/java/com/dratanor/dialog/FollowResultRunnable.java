/*
 * Applies a follow result on the handler's thread: a delivered status redraws the follow button,
 * an error shows a long toast, and any other status does nothing.
 */
package com.dratanor.dialog;

import android.widget.Toast;

import app.model.MessageStatus;

import com.dratanor.StringRes;

final class FollowResultRunnable implements Runnable {
    final FollowResultCallback followCallback;
    private final MessageStatus result;

    FollowResultRunnable(FollowResultCallback followCallback, MessageStatus result) {
        this.followCallback = followCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Both delivered kinds count as success, so a locally served result also redraws the
        // count.
        if (result == MessageStatus.DELIVERED || result == MessageStatus.DELIVERED_FROM_LOCAL) {
            followCallback.pictureItem.updateFollowButton();
        } else if (result == MessageStatus.ERROR) {
            Toast.makeText(followCallback.pictureItem.context, StringRes.lsli_error_follow, Toast.LENGTH_LONG).show();
        }
    }
}
