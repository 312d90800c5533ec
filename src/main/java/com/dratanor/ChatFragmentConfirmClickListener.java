package com.dratanor;

import android.content.DialogInterface;

/**
 * Confirms deleting the conversation with the current chat partner.
 */
final class ChatFragmentConfirmClickListener implements DialogInterface.OnClickListener {
    final ChatFragment fragment;

    ChatFragmentConfirmClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // With no messages nothing is deleted, but the dialog still closes.
        if (fragment.chatAdapter.getCount() > 0) {
            // The progress dialog is shown before the request is queued, so it is already up when
            // a result comes back.
            fragment.indeterminateProgressDialog.show();
            // The outcome goes to the fragment's session listener.
            fragment.chatSession.enqueueUserMessage(fragment.currentChat, fragment.sessionListener);
        }
        dialogInterface.dismiss();
    }
}
