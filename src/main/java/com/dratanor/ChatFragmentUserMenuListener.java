/*
 * When a user is chosen, hides emoticons, dismisses any snapchatDialog still showing and shows a
 * new one from DialogFactory, with snapchatInstructions formatted with the user's name.
 */
package com.dratanor;

import app.model.UserEntity;
import com.dratanor.dialog.DialogFactory;
import com.dratanor.view.ActionListener;

final class ChatFragmentUserMenuListener implements ActionListener {
    final ChatFragment fragment;

    ChatFragmentUserMenuListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUserSelected(UserEntity user) {
        this.fragment.hideEmoticons();
        // Dismissing first keeps the old dialog from being left on screen once the field points to
        // the new one.
        if (this.fragment.snapchatDialog != null && this.fragment.snapchatDialog.isShowing()) {
            this.fragment.snapchatDialog.dismiss();
        }
        this.fragment.snapchatDialog = DialogFactory.create(this.fragment, this.fragment.dialogCallback, true, String.format(this.fragment.snapchatInstructions, new Object[]{user.getName()}));
        this.fragment.snapchatDialog.show();
    }
}
