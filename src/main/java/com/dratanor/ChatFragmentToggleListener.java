/*
 * Handles the emoticons toggle. While chatReady is false it hides emoticons and shows the
 * keyboard; otherwise it calls markChatNotReady, hides the keyboard, shows the emoticons panel and
 * unchecks the toggle.
 */
package com.dratanor;

import android.widget.CompoundButton;

import com.dratanor.prefs.BitmapUtils;

final class ChatFragmentToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ChatFragment fragment;

    ChatFragmentToggleListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == this.fragment.emoticonsToggle) {
            if (!this.fragment.chatReady) {
                this.fragment.hideEmoticons();
                BitmapUtils.showKeyboard(this.fragment.getActivity(), this.fragment.messageEditText);
                return;
            }
            ChatFragment.markChatNotReady(this.fragment);
            BitmapUtils.hideKeyboard(this.fragment.getActivity(), this.fragment.messageEditText);
            this.fragment.emoticonsPanel.show();
            // The listener is detached while unchecking so setChecked(false) does not call this
            // method again, then emoticonsCheckedListener is attached again.
            this.fragment.emoticonsToggle.setOnCheckedChangeListener(null);
            this.fragment.emoticonsToggle.setChecked(false);
            this.fragment.emoticonsToggle.setOnCheckedChangeListener(this.fragment.emoticonsCheckedListener);
        }
    }
}
