/*
 * Redraws the favorites list on the handler thread after AdapterRefreshCallback2 reports delivery.
 */
package com.dratanor;

final class AdapterRefreshRunnable implements Runnable {
    final AdapterRefreshCallback2 callback;

    AdapterRefreshRunnable(AdapterRefreshCallback2 adapterRefreshCallback2) {
        this.callback = adapterRefreshCallback2;
    }

    @Override
    public final void run() {
        // The adapter may not exist yet, so a null adapter is skipped.
        if (this.callback.fragment.favoritesAdapter != null) {
            this.callback.fragment.favoritesAdapter.notifyDataSetChanged();
        }
    }
}
