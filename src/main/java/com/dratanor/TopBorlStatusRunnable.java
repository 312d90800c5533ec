/*
 * Applies the first page of results to the chat list. A delivered status hides the progress bar
 * and appends the TextMessage entries in order, or shows the empty text when the page is null or
 * empty; ERROR hides the progress and shows the empty text. Unlike the later-page runnable it does
 * not check the adapter count, since open() clears the list before asking for this page.
 */
package com.dratanor;

import android.view.View;

import app.model.Message;
import app.model.MessageStatus;
import app.model.TextMessage;

import java.util.ArrayList;

final class TopBorlStatusRunnable implements Runnable {
    final TopBorlStatusListener listener;
    private final MessageStatus status;
    private final ArrayList messages;

    TopBorlStatusRunnable(TopBorlStatusListener registration, MessageStatus status, ArrayList messages) {
        this.listener = registration;
        this.status = status;
        this.messages = messages;
    }

    @Override
    public final void run() {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            listener.fragment.progressBar.setVisibility(View.GONE);
            if (messages != null && messages.size() > 0) {
                listener.fragment.emptyTextView.setVisibility(View.GONE);
                // add only the text messages
                for (Message m : (ArrayList<Message>) messages) {
                    if (m instanceof TextMessage) { listener.fragment.adapter.addLast((TextMessage) m); }
                }
                // One redraw after the loop covers all appended rows.
                listener.fragment.adapter.notifyDataSetChanged();
            } else {
                listener.fragment.emptyTextView.setVisibility(View.VISIBLE);
            }
        } else if (status == MessageStatus.ERROR) {
            listener.fragment.progressBar.setVisibility(View.GONE);
            listener.fragment.emptyTextView.setVisibility(View.VISIBLE);
        }
    }
}
