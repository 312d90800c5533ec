/*
 * Handles the chat send button. When a stateCallback exists and goBackOrHandle(false) returns
 * false, the send goes ahead only if the session's message list is non-empty and holds no
 * GroupMessage; otherwise the keyboard is hidden, goBackOrHandle(true) is called and nothing is
 * sent. A send that goes ahead hides the keyboard, stores a ChatFragmentSendTextTask as
 * pendingRunnable, clears the input and chat loader, and posts the task for one second later.
 */
package com.dratanor;

import android.view.View;

import app.model.GroupMessage;
import app.model.Message;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class ChatFragmentSendClickListener implements android.view.View.OnClickListener {
    final ChatFragment fragment;

    ChatFragmentSendClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.fragment.sendButton) {
            this.fragment.hideEmoticons();
            if (this.fragment.stateCallback != null && !this.fragment.stateCallback.goBackOrHandle(false)) {
                BackStackController cb = this.fragment.stateCallback;
                ArrayList<Message> messages = this.fragment.chatSession.getMessages();
                boolean noGroupMessage = false;
                if (messages != null && messages.size() > 0) {
                    // The scan stops at the first GroupMessage; reaching the end without one sets
                    // noGroupMessage. A null or empty list leaves it false, so sending stays
                    // blocked.
                    Iterator it = messages.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            noGroupMessage = true;
                            break;
                        } else if (((Message) it.next()) instanceof GroupMessage) {
                            break;
                        }
                    }
                }
                if (!noGroupMessage) {
                    if (this.fragment.stateCallback != null) {
                        BitmapUtils.hideKeyboard(this.fragment.getActivity(), this.fragment.messageEditText);
                        this.fragment.stateCallback.goBackOrHandle(true);
                    }
                    return;
                }
            }
            String text2 = this.fragment.messageEditText.getText().toString();
            // Empty text still sends when a chatLoader is set.
            if (text2.length() > 0 || this.fragment.chatLoader != null) {
                BitmapUtils.hideKeyboard(this.fragment.getActivity(), this.fragment.messageEditText);
                // The task captures only the text; it reads chatSession, chatLoader and
                // messageSendListener from the fragment when it runs.
                this.fragment.pendingRunnable = new ChatFragmentSendTextTask(this, text2);
                this.fragment.messageEditText.setText("");
                ChatFragment.clearChatLoader(this.fragment);
                this.fragment.getHandler().postDelayed(this.fragment.pendingRunnable, 1000);
            }
        }
    }
}
