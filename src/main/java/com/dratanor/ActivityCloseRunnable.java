/*
 * Stops the host activity's live updates when run. SearchButtonClickListener posts it one second
 * after a save click.
 */
package com.dratanor;

final class ActivityCloseRunnable implements Runnable {
    final SearchButtonClickListener clickListener;
    private final LocationActivity activity;

    ActivityCloseRunnable(SearchButtonClickListener searchButtonClickListener, LocationActivity hostActivity) {
        this.clickListener = searchButtonClickListener;
        this.activity = hostActivity;
    }

    @Override
    public final void run() {
        this.activity.stopLiveUpdates();
    }
}
