/*
 * Runnable that asks the adapter to reload images in every row holder, used for delayed posting.
 */
package com.dratanor.chatlist;

final class AdapterRefreshTask implements Runnable {
    final NewsOverviewAdapter adapter;

    AdapterRefreshTask(NewsOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.onImageReady();
    }
}
