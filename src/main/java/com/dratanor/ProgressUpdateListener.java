package com.dratanor;

import com.dratanor.chatlist.FloatCallback;

final class ProgressUpdateListener implements FloatCallback {

    final MainTabsFragment owner;

    ProgressUpdateListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onValue(float value) {
        // Each scroll offset moves the header and then notifies the fragment.
        owner.headerAnimator.setOffset(value);
        owner.onScrollOffset(value);
    }
}
