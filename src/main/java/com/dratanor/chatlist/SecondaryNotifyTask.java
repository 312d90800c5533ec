/*
 * Runnable that calls notifyDataSetChanged on the secondary adapter, posted by
 * SecondaryChangeListener after user changes.
 */
package com.dratanor.chatlist;

final class SecondaryNotifyTask implements Runnable {
    final SecondaryOverviewAdapter adapter;

    SecondaryNotifyTask(SecondaryOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
