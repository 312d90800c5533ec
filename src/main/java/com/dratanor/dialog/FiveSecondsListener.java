/*
 * Context-menu handler that sets the dialog's snap time to 5000 ms, which the clock shows as 5.
 */
package com.dratanor.dialog;

import android.view.MenuItem;

final class FiveSecondsListener implements MenuItem.OnMenuItemClickListener {
    final DialogFactory dialog;

    FiveSecondsListener(DialogFactory outer) {
        this.dialog = outer;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.dialog.setSnapTime(5000L);
        return true;
    }
}
