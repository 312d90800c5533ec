/*
 * Runnable that makes the secondary adapter reload images in all row holders after its posting
 * delay.
 */
package com.dratanor.chatlist;

final class SecondaryRefreshTask implements Runnable {
    final SecondaryOverviewAdapter adapter;

    SecondaryRefreshTask(SecondaryOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.onImageReady();
    }
}
