/*
 * Dialog button handler that deletes one message through the fragment and then closes the dialog.
 */
package com.dratanor;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import app.model.Message;

final class MessageActionClickListener implements DialogInterface.OnClickListener {
    private final ArrayAdapter adapter;
    private final Message item;
    final MessagesOverviewFragment fragment;

    /**
     * The message and its adapter are fixed when this listener is built and are handed unchanged
     * to deleteMessages.
     */
    MessageActionClickListener(final MessagesOverviewFragment messagesOverviewFragment, final Message item, final ArrayAdapter adapter) {
        this.fragment = messagesOverviewFragment;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.deleteMessages(this.item, this.adapter);
        dialogInterface.dismiss();
    }
}
