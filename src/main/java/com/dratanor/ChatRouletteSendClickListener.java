/*
 * Handles the roulette send button. It always resets the emoticon toggle; when there is text or a
 * chatSession, it hides the keyboard, clears the input, sets chatSession to null and posts a
 * ChatRouletteSendTextTask, kept in delayedCloseTask, for 1000 ms later.
 */
package com.dratanor;

import android.view.View;

import com.dratanor.prefs.BitmapUtils;

final class ChatRouletteSendClickListener implements android.view.View.OnClickListener {
    final ChatRouletteFragment fragment;

    ChatRouletteSendClickListener(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.fragment.sendButton) {
            this.fragment.resetEmoticonToggle();
            String text = this.fragment.messageEditText.getText().toString();
            if (text.length() > 0 || this.fragment.chatSession != null) {
                BitmapUtils.hideKeyboard(this.fragment.getActivity(), this.fragment.messageEditText);
                // The task captures only the text; it reads chatRoom, chatSession and pollListener
                // from the fragment when it runs.
                this.fragment.delayedCloseTask = new ChatRouletteSendTextTask(this, text);
                this.fragment.messageEditText.setText("");
                this.fragment.chatSession = null;
                this.fragment.getHandler().postDelayed(this.fragment.delayedCloseTask, 1000);
            }
        }
    }
}
