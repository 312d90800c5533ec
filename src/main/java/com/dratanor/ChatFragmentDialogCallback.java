package com.dratanor;

import app.model.Failure;

import com.dratanor.dialog.SubmitCallback;

/**
 * Sends the snap dialog's text and picture to the open chat; the result goes to the send listener,
 * which closes the dialog once the message is delivered.
 */
final class ChatFragmentDialogCallback implements SubmitCallback {
    final ChatFragment fragment;

    ChatFragmentDialogCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSubmit(String message, Failure video, long snapTime) {
        // snapTime is boxed to Long for the session. The dialog is not closed here; the send
        // listener closes it.
        fragment.chatSession.enqueueTextMessage(message, video, Long.valueOf(snapTime), fragment.messageSendListener);
    }
}
