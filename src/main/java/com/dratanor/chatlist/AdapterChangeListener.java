/*
 * Listens for user changes and merges them into one pending list refresh by removing any queued
 * notify task before posting it again on the adapter's handler.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;
import app.model.UserListener;

final class AdapterChangeListener implements UserListener {
    final NewsOverviewAdapter adapter;

    AdapterChangeListener(NewsOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onUserChanged(UserEntity user) {
        this.adapter.handler.removeCallbacks(this.adapter.notifyTask);
        this.adapter.handler.post(this.adapter.notifyTask);
    }
}
