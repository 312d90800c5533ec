/*
 * Applies a loaded message list to the two lists of MessagesOverviewFragment. TextMessage items
 * are appended to the incoming adapter, GroupMessage items go to the outgoing adapter, and other
 * types are skipped. The progress bar is hidden for delivered and ERROR results.
 */
package com.dratanor;

import java.util.ArrayList;

import app.model.GroupMessage;
import app.model.MessageStatus;
import app.model.TextMessage;

final class MessagesLoadRunnable implements Runnable {
    private final ArrayList items;
    final MessagesLoadCallback owner;
    private final MessageStatus status;

    MessagesLoadRunnable(final MessagesLoadCallback callback, final MessageStatus messageStatus, final ArrayList list) {
        owner = callback;
        status = messageStatus;
        items = list;
    }

    @Override
    public final void run() {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            owner.fragment.progressBar.setVisibility(8);
            // For a null or empty list, both empty-list labels are shown (0 is View.VISIBLE)
            // whatever the adapters already hold. MessagesBottomLoadRunnable, by contrast, checks
            // each count first.
            if (items != null && items.size() > 0) {
                for (final Object next : items) {
                    if (next instanceof TextMessage) {
                        owner.fragment.incomingAdapter.addLast((TextMessage)next);
                    } else {
                        if (!(next instanceof GroupMessage)) {
                            continue;
                        }
                        owner.fragment.outgoingAdapter.addLast((GroupMessage)next);
                    }
                }
                owner.fragment.incomingAdapter.notifyDataSetChanged();
                owner.fragment.outgoingAdapter.notifyDataSetChanged();
                // After appending, a label is hidden (8 is View.GONE) only for a list that holds
                // rows.
                if (owner.fragment.incomingAdapter.getCount() > 0) {
                    owner.fragment.incomingEmptyTextView.setVisibility(8);
                }
                if (owner.fragment.outgoingAdapter.getCount() > 0) {
                    owner.fragment.outgoingEmptyTextView.setVisibility(8);
                }
            } else {
                owner.fragment.incomingEmptyTextView.setVisibility(0);
                owner.fragment.outgoingEmptyTextView.setVisibility(0);
            }
        } else if (status == MessageStatus.ERROR) {
            // On ERROR, both empty-list labels are hidden together with the progress bar.
            owner.fragment.progressBar.setVisibility(8);
            owner.fragment.incomingEmptyTextView.setVisibility(8);
            owner.fragment.outgoingEmptyTextView.setVisibility(8);
        }
    }
}
