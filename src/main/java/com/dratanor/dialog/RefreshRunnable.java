/*
 * Redraws every live picture holder on the adapter's handler once an expiry result arrives.
 */
package com.dratanor.dialog;

import java.util.ArrayList;

final class RefreshRunnable implements Runnable {
    final ExpireCallback expireCallback;

    RefreshRunnable(ExpireCallback expireCallback) {
        this.expireCallback = expireCallback;
    }

    @Override
    public final void run() {
        for (PictureItemHolder holder : (ArrayList<PictureItemHolder>) expireCallback.adapter.items) {
            holder.refresh();
        }
    }
}
