/*
 * When a user is picked, resets the emoticon toggle and replaces any open prompt dialog with a new
 * one whose text is instructionsText formatted with that user's name.
 */
package com.dratanor;

import app.model.UserEntity;

import com.dratanor.dialog.DialogFactory;
import com.dratanor.view.ActionListener;

final class ChatUserDialogListener implements ActionListener {
	final ChatRouletteFragment fragment;

    ChatUserDialogListener(ChatRouletteFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onUserSelected(UserEntity user) {
        fragment.resetEmoticonToggle();
       	// Dismissed first because the field is overwritten next, which keeps only one prompt on
       	// screen.
       	if (fragment.promptDialog != null && fragment.promptDialog.isShowing()) { fragment.promptDialog.dismiss(); }
        fragment.promptDialog = DialogFactory.create(fragment, fragment.promptListener, true, 
				String.format(fragment.instructionsText, user.getName()));
        fragment.promptDialog.show();
    }
}
