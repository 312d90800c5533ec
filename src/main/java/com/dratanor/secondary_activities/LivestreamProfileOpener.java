package com.dratanor.secondary_activities;

import app.model.UserEntity;

import android.content.Intent;

import com.dratanor.view.BlockHandler;

final class LivestreamProfileOpener implements BlockHandler {
    final LivestreamActivity activity;

    LivestreamProfileOpener(final LivestreamActivity livestreamActivity) {
        activity = livestreamActivity;
    }

    @Override
    public final void onUserClicked(final UserEntity ube) {
        final Intent intent = new Intent(activity, OthersProfileActivity.class);
        // If the profile screen is already in the task, activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The profile screen reads the user's id (created time) under this same key.
        intent.putExtra("UBO_EXTRA", ube.getCreatedTime());
        activity.startActivity(intent);
    }
}
