/*
 * Forwards a refresh request from the control layer to the main activity, which refreshes all of
 * its pages.
 */
package com.dratanor;

import com.dratanor.control.RefreshListener;

final class ControlListener implements RefreshListener {

    final MainActivity activity;

    ControlListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshAllPages();
    }
}
