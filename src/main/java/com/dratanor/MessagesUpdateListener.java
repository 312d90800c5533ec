/*
 * Keeps the fragment's lists in step with live message events. New messages are inserted into the
 * matching adapter and redrawn, group message events only redraw both lists, and activity changes
 * are ignored.
 */
package com.dratanor;

import app.model.ActivityState;
import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageListener;
import app.model.TextMessage;
import app.model.UserEntity;

final class MessagesUpdateListener implements MessageListener {
    final MessagesOverviewFragment fragment;

    MessagesUpdateListener(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onActivityChanged(final ActivityState activityState, final UserEntity userEntity) {
    }

    @Override
    public final void onGroupMessage(final GroupMessage groupMessage) {
        // Nothing here checks for null, so both adapters must exist before this listener receives
        // events.
        this.fragment.incomingAdapter.notifyDataSetChanged();
        this.fragment.outgoingAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onMessage(final Message message) {
        // TextMessage goes to incoming. Anything else is cast to GroupMessage for outgoing, so a
        // non-group message would throw ClassCastException here.
        if (message instanceof TextMessage) {
            // Incoming messages go to the front of their list, while outgoing ones are appended at
            // the end.
            this.fragment.incomingAdapter.addFirst((TextMessage)message);
            this.fragment.incomingAdapter.notifyDataSetChanged();
        } else {
            this.fragment.outgoingAdapter.addLast((GroupMessage)message);
            this.fragment.outgoingAdapter.notifyDataSetChanged();
        }
    }
}
