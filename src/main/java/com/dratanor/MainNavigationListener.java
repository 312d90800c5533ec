package com.dratanor;

import app.model.ChatMessage;

/**
 * Forwards page callbacks to the main activity.
 */
final class MainNavigationListener implements PageActionCallbacks {

    final MainActivity activity;

    MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageOpened() {
        MainActivity.openPageOverlay(activity);
    }

    @Override
    public void onPageClosed() {
        MainActivity.closePageOverlay(activity);
    }

    @Override
    public void onRefreshRequested() {
        activity.handleRefreshRequest();
    }

    @Override
    public void onLoadStarted() {
        // Starting a load switches to page 3.
        activity.pageNavigator.selectPage(3);
    }

    @Override
    public void onLoadFinished() {
        activity.handleLoadFinished();
    }

    @Override
    public void onLoadFailed() {
        activity.handleLoadFailed();
    }

    @Override
    public void onRequestReady(ChatMessage message) {
        PostsFragment currentFragment = activity.pagerAdapter.getPostsFragment();
        // The posts fragment may not exist yet, in which case the message is dropped.
        if (currentFragment != null) {
            currentFragment.setPostsUpdateListener(message);
        }
    }
}
