/*
 * Runnable that tells the adapter its data changed, posted by AdapterChangeListener to merge
 * sender updates.
 */
package com.dratanor.chatlist;

final class NotifyChangeTask implements Runnable {
    final NewsOverviewAdapter adapter;

    NotifyChangeTask(NewsOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
