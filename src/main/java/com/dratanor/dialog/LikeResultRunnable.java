/*
 * Applies a like result on the handler's thread: a delivered status redraws the like button, an
 * error shows a long toast, and any other status does nothing.
 */
package com.dratanor.dialog;

import android.widget.Toast;

import app.model.MessageStatus;

import com.dratanor.StringRes;

final class LikeResultRunnable implements Runnable {
    final LikeResultCallback likeCallback;
    private final MessageStatus result;

    LikeResultRunnable(LikeResultCallback likeCallback, MessageStatus result) {
        this.likeCallback = likeCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Both delivered kinds count as success, so a locally served result also redraws the
        // count.
        if(result == MessageStatus.DELIVERED || result == MessageStatus.DELIVERED_FROM_LOCAL){
            likeCallback.pictureItem.updateLikeButton();
        }else if(result == MessageStatus.ERROR){
            Toast.makeText(likeCallback.pictureItem.context, StringRes.lsli_error_like, Toast.LENGTH_LONG).show();
        }
    }
}
