/*
 * Handles the roulette emoticon toggle. While suppressEmoticonToggle is false it resets the toggle
 * and shows the keyboard; when it is true it clears the flag, hides the keyboard, opens the
 * emoticon panel and unchecks the toggle.
 */
package com.dratanor;

import android.widget.CompoundButton;

import com.dratanor.prefs.BitmapUtils;

final class ChatRouletteToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ChatRouletteFragment fragment;

    ChatRouletteToggleListener(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == this.fragment.emoticonToggle) {
            if (!this.fragment.suppressEmoticonToggle) {
                this.fragment.resetEmoticonToggle();
                BitmapUtils.showKeyboard(this.fragment.getActivity(), this.fragment.messageEditText);
                return;
            }
            // Clearing the flag here means the next change takes the keyboard branch unless
            // something sets the flag again.
            this.fragment.suppressEmoticonToggle = false;
            BitmapUtils.hideKeyboard(this.fragment.getActivity(), this.fragment.messageEditText);
            this.fragment.emoticonPanel.show();
            // Detaching the listener keeps setChecked(false) from running this method again;
            // emoticonToggleListener is attached again after.
            this.fragment.emoticonToggle.setOnCheckedChangeListener(null);
            this.fragment.emoticonToggle.setChecked(false);
            this.fragment.emoticonToggle.setOnCheckedChangeListener(this.fragment.emoticonToggleListener);
        }
    }
}
