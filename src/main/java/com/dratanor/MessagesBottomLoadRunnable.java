/*
 * Applies a page of messages to the two lists of MessagesOverviewFragment. On a delivered result
 * it hides the progress bar, appends each TextMessage to the incoming adapter and each
 * GroupMessage to the outgoing adapter, redraws both and updates the empty-list labels.
 */
package com.dratanor;

import java.util.ArrayList;

import app.model.GroupMessage;
import app.model.MessageStatus;
import app.model.TextMessage;

final class MessagesBottomLoadRunnable implements Runnable {
    private final ArrayList items;
    final MessagesBottomLoadCallback owner;
    private final MessageStatus status;

    MessagesBottomLoadRunnable(final MessagesBottomLoadCallback callback, final MessageStatus messageStatus, final ArrayList list) {
        owner = callback;
        status = messageStatus;
        items = list;
    }

    @Override
    public final void run() {
        // 8 is View.GONE and 0 is View.VISIBLE. Statuses other than DELIVERED,
        // DELIVERED_FROM_LOCAL and ERROR leave the views untouched.
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            owner.fragment.progressBar.setVisibility(8);
            if (items != null && items.size() > 0) {
                // Example: [TextMessage, GroupMessage, other] adds one row to each adapter and
                // skips the third item.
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
                // A label is hidden only for a list that now has rows.
                if (owner.fragment.incomingAdapter.getCount() > 0) {
                    owner.fragment.incomingEmptyTextView.setVisibility(8);
                }
                if (owner.fragment.outgoingAdapter.getCount() > 0) {
                    owner.fragment.outgoingEmptyTextView.setVisibility(8);
                }
            } else {
                // For a null or empty page, a label is shown only for a list with no rows, so
                // lists that already hold earlier pages show no empty notice.
                if (owner.fragment.incomingAdapter.getCount() == 0) {
                    owner.fragment.incomingEmptyTextView.setVisibility(0);
                }
                if (owner.fragment.outgoingAdapter.getCount() == 0) {
                    owner.fragment.outgoingEmptyTextView.setVisibility(0);
                }
            }
        } else if (status == MessageStatus.ERROR) {
            owner.fragment.progressBar.setVisibility(8);
            if (owner.fragment.incomingAdapter.getCount() == 0) {
                owner.fragment.incomingEmptyTextView.setVisibility(8);
            }
            if (owner.fragment.outgoingAdapter.getCount() == 0) {
                owner.fragment.outgoingEmptyTextView.setVisibility(8);
            }
        }
    }
}
