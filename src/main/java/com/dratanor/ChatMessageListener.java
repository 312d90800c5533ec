/*
 * Queue listener that BaseChatListFragment registers while started: new text messages go to the
 * top of the list, group messages only trigger a redraw, and activity changes are ignored.
 */
package com.dratanor;

import app.model.ActivityState;
import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageListener;
import app.model.TextMessage;
import app.model.UserEntity;

final class ChatMessageListener implements MessageListener {
    final BaseChatListFragment fragment;

    ChatMessageListener(BaseChatListFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onMessage(Message message) {
        if (message instanceof TextMessage) {
            // addFirst puts the newest message above the pages loaded with addLast.
            fragment.adapter.addFirst((TextMessage) message);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onGroupMessage(GroupMessage groupMessage) { fragment.adapter.notifyDataSetChanged(); }

    @Override
    public final void onActivityChanged(ActivityState state, UserEntity user) { }
}
