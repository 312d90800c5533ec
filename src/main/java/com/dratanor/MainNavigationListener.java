/*
 * Maps page action callbacks to the main activity's navigation. The callbacks open messages, chat
 * roulette, favorites, likes or visitors, or select menu page 3. Each callback always leads to the
 * same screen, as listed below. onRequestReady hands a chat message to the posts page.
 */
package com.dratanor;

import app.model.ChatMessage;

final class MainNavigationListener implements PageActionCallbacks {

    final MainActivity activity;

    MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageOpened() {
        activity.openMessages();
    }

    @Override
    public void onPageClosed() {
        activity.openChatRoulette();
    }

    @Override
    public void onRefreshRequested() {
        activity.openFavorites();
    }

    @Override
    public void onLoadStarted() {
        activity.menuCallbacks.onPageSelected(3);
    }

    @Override
    public void onLoadFinished() {
        activity.openLikes();
    }

    @Override
    public void onLoadFailed() {
        activity.openVisitors();
    }

    @Override
    public void onRequestReady(ChatMessage message) {
        PostsFragment currentFragment = activity.pagerAdapter.getListFragment();
        // The message is dropped without notice when the posts fragment has not been created yet.
        if (currentFragment != null) {
            currentFragment.setPostsUpdateListener(message);
        }
    }
}
