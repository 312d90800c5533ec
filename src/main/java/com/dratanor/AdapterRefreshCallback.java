/*
 * Store-change listener that hands each change to the fragment's handler as an AdapterRefreshTask,
 * so the post list is redrawn on the handler's thread.
 */
package com.dratanor;

import app.model.Listener;

final class AdapterRefreshCallback implements Listener {

    final MainTabsFragment owner;

    AdapterRefreshCallback(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onStoreChanged() {
        owner.getHandler().post(new AdapterRefreshTask(this));
    }
}
