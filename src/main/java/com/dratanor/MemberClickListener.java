package com.dratanor;

import android.content.DialogInterface;

import app.model.GroupMessage;
import app.model.Message;

/**
 * Confirm handler that toggles the follow of the first member of the selected group item.
 */
final class MemberClickListener implements DialogInterface.OnClickListener {
    final RightMenuFragment fragment;
    private final Message item;

    MemberClickListener(RightMenuFragment rightMenuFragment, Message chatMessage) {
        this.fragment = rightMenuFragment;
        this.item = chatMessage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The name is captured now so the result callback can still show it after the request
        // ends.
        String name = ((GroupMessage) item).getMembers()[0].getName();
        ((GroupMessage) item).getMembers()[0].toggleFollow(new MemberResultCallback(this, item, name));
    }
}
