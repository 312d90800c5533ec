/*
 * Context-menu handler that sets the snap time to -1, which setSnapTime shows as the endless sign.
 */
package com.dratanor.dialog;

import android.view.MenuItem;

final class EndlessListener implements MenuItem.OnMenuItemClickListener {
    final DialogFactory dialog;

    EndlessListener(DialogFactory outer) {
        this.dialog = outer;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.dialog.setSnapTime(-1L);
        return true;
    }
}
