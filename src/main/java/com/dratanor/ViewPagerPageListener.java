/*
 * Switches the messages view when a tab is picked. Tab 0 shows the next view and marks incoming as
 * current; any other index shows the previous view and marks outgoing.
 */
package com.dratanor;

import com.dratanor.chatlist.MessagesTabListener;

final class ViewPagerPageListener implements MessagesTabListener {
    final MessagesOverviewFragment fragment;

    ViewPagerPageListener(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onTabSelected(final int displayedChild) {
        // ConversationDeleteClickListener reads showingIncoming to choose which adapter to remove
        // from.
        if (displayedChild == 0) {
            this.fragment.viewSwitcher.showNext();
            this.fragment.showingIncoming = true;
        } else {
            this.fragment.viewSwitcher.showPrevious();
            this.fragment.showingIncoming = false;
        }
    }
}
