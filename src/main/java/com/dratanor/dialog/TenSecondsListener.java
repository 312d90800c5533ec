/*
 * Context-menu handler that sets the snap time to 10000 ms, which the clock shows as 10.
 */
package com.dratanor.dialog;

import android.view.MenuItem;

final class TenSecondsListener implements MenuItem.OnMenuItemClickListener {
    final DialogFactory dialog;

    TenSecondsListener(DialogFactory outer) {
        this.dialog = outer;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.dialog.setSnapTime(10000L);
        return true;
    }
}
