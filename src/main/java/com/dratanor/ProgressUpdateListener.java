package com.dratanor;

import com.dratanor.chatlist.FloatCallback;

final class ProgressUpdateListener implements FloatCallback {

    final MainTabsFragment owner;

    ProgressUpdateListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onValue(float value) {
        // Each new about-me completion goes to the top box and then to the about-me tab highlight.
        owner.topUserBox.setCompletion(value);
        owner.updateAboutMeHighlight(value);
    }
}
