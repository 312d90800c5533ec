/*
 * Reports the result of sending the list selections through trySend. DELIVERED posts
 * SaveWelcomeMessageRunnable to continue the save chain. ERROR posts
 * SaveWelcomeMessageErrorRunnable to stop it, and other statuses are ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class WelcomeMessageListener implements ResultCallback {
    final WelcomeFragment fragment;

    WelcomeMessageListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data, MessageStatus status, ApiException failure, int arg3) {
        if (status == MessageStatus.DELIVERED) {
            // The next steps run on the handler, where they read the adapter and the card's
            // message.
            fragment.getHandler().post(new SaveWelcomeMessageRunnable(this));
        }
        else if (status == MessageStatus.ERROR) {
            fragment.getHandler().post(new SaveWelcomeMessageErrorRunnable(this));
        }
    }
}
