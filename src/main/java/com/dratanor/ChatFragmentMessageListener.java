/*
 * Mirrors chat session events on the chat screen. New messages are appended to the adapter, group
 * messages replace their existing entry, and activity changes show or hide the isTypingText label.
 * A WRITING event shows the label and schedules updateRunnable two minutes later; any other event,
 * or a member without a name, cancels that run and hides the label at once.
 */
package com.dratanor;

import java.util.ArrayList;

import app.model.ActivityState;
import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageListener;
import app.model.TextMessage;
import app.model.UserEntity;

final class ChatFragmentMessageListener implements MessageListener {
    final ChatFragment fragment;

    ChatFragmentMessageListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.model.MessageListener
    public final void onMessage(Message message) {
        String tag = ChatFragment.TAG;
        String logMessage = "chatListener.onNewMessage() :: " + message;
        // Each incoming text message is marked read at once, wrapped in a one-element list, before
        // it is shown.
        if (message instanceof TextMessage) {
            ArrayList<TextMessage> toMark = new ArrayList<>(1);
            toMark.add((TextMessage) message);
            this.fragment.chatSession.markRead(toMark);
        }
        // Incoming messages are added with false, while ChatFragmentSendResultTask adds delivered
        // messages with true.
        this.fragment.chatAdapter.addItem(message, false);
        this.fragment.chatAdapter.notifyDataSetChanged();
    }

    @Override // app.model.MessageListener
    public final void onGroupMessage(GroupMessage groupMessage) {
        String tag = ChatFragment.TAG;
        String logMessage = "chatListener.onMessageRead() :: " + groupMessage.getText() + " is read at " + groupMessage.getMemberPairs();
        // Unlike onMessage, this path checks for a null adapter and then does nothing.
        if (this.fragment.chatAdapter != null) {
            this.fragment.chatAdapter.replaceItem(groupMessage);
            this.fragment.chatAdapter.notifyDataSetChanged();
        }
    }

    @Override // app.model.MessageListener
    public final void onActivityChanged(ActivityState status, UserEntity member) {
        String tag = ChatFragment.TAG;
        String logMessage = "chatListener.onTextEditingStatus() :: " + member + " is Writing " + status;
        // A member with no name always cancels the pending hide and hides the label, whatever the
        // status.
        if (member.getName() == null) {
            this.fragment.getHandler().removeCallbacks(this.fragment.updateRunnable);
            this.fragment.isTypingText.setVisibility(8);
        } else if (status == ActivityState.WRITING) {
            this.fragment.isTypingText.setText(String.format(this.fragment.writingMessage, member.getName()));
            this.fragment.isTypingText.setVisibility(0);
            this.fragment.getHandler().removeCallbacks(this.fragment.updateRunnable);
            // Each WRITING event restarts the 120000 ms (two minute) delay, so the label stays
            // while events keep coming.
            this.fragment.getHandler().postDelayed(this.fragment.updateRunnable, 120000);
        } else {
            this.fragment.getHandler().removeCallbacks(this.fragment.updateRunnable);
            this.fragment.isTypingText.setVisibility(8);
        }
    }
}
