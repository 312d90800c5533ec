/*
 * Merges user changes for the secondary adapter into one pending notify by removing any queued
 * notify task before posting a new one on its handler.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;
import app.model.UserListener;

final class SecondaryChangeListener implements UserListener {
    final SecondaryOverviewAdapter adapter;

    SecondaryChangeListener(SecondaryOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onUserChanged(UserEntity user) {
        this.adapter.handler.removeCallbacks(this.adapter.notifyTask);
        this.adapter.handler.post(this.adapter.notifyTask);
    }
}
