/*
 * Message listener for the chat screen of ChatRouletteFragment. Incoming messages are appended to
 * the chat adapter, text ones being marked read first; group messages replace their existing item;
 * activity changes show or hide a typing indicator with the user's name. The indicator hides
 * itself through the fragment's hideTask, and each WRITING event reschedules that task so only one
 * is pending.
 */
package com.dratanor;

import android.view.View;

import app.model.ActivityState;
import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageListener;
import app.model.TextMessage;
import app.model.UserEntity;

import java.util.ArrayList;

final class ChatListener implements MessageListener {
	final ChatRouletteFragment fragment;

    ChatListener(ChatRouletteFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onMessage(Message message) {
		String TAG = ChatRouletteFragment.TAG;
        String msg = "chatListener.onNewMessage() :: "+message;
        if(message instanceof TextMessage){
			// markRead takes a list, so the single message is wrapped in one of capacity 1.
			ArrayList<TextMessage> messages = new ArrayList<TextMessage>(1);
           	messages.add((TextMessage)message);
			fragment.chatRoom.markRead(messages);
        }
        // Every message type is added here, not only text messages.
        fragment.chatAdapter.addItem(message,false);
        fragment.chatAdapter.notifyDataSetChanged();
    }

	@Override
	public final void onGroupMessage(GroupMessage groupMessage) {
		String TAG = ChatRouletteFragment.TAG;
        String msg = "chatListener.onMessageRead() :: "+groupMessage.getText()+" is read at "+groupMessage.getMemberPairs();
        // Skipped until the chat adapter exists.
        if (fragment.chatAdapter != null) {
			fragment.chatAdapter.replaceItem(groupMessage);    
            fragment.chatAdapter.notifyDataSetChanged(); }
    }

	@Override
	public final void onActivityChanged(ActivityState state, UserEntity user) {
		String TAG = ChatRouletteFragment.TAG;
        String msg = "chatListener.onTextEditingStatus() :: "+state;
        String userName = user.getName();
       	// A user with no name is handled like a stopped-writing event: the indicator hides and any
       	// pending hide is cancelled.
       	if (userName != null) {
			if(state == ActivityState.WRITING) {
            	fragment.typingNameView.setText(String.format(fragment.typingText, user.getName()));
            	fragment.typingNameView.setVisibility(View.VISIBLE);
            	// Cancelling before posting keeps a single pending hideTask, so the indicator
            	// hides 2*60*1000 = 120000 ms, two minutes, after the latest WRITING event rather
            	// than the first.
            	fragment.getHandler().removeCallbacks(fragment.hideTask);
            	fragment.getHandler().postDelayed(fragment.hideTask, 2*60*1000);
			} else {
             	// Any other state hides the indicator now, so the pending hide is no longer
             	// needed.
             	fragment.getHandler().removeCallbacks(fragment.hideTask);
				fragment.typingNameView.setVisibility(View.GONE);
			}
        } else {
		   	fragment.getHandler().removeCallbacks(fragment.hideTask);
            fragment.typingNameView.setVisibility(View.GONE);
		}
    }
}
