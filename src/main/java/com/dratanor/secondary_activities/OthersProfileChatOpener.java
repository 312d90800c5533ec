package com.dratanor.secondary_activities;

import app.model.UserEntity;

import android.content.Intent;

import com.dratanor.view.StatusView;

final class OthersProfileChatOpener implements StatusView {
    final OthersProfileActivity activity;

    OthersProfileChatOpener(final OthersProfileActivity othersProfileActivity) {
        activity = othersProfileActivity;
    }

    @Override
    public final void onUserSelected(final UserEntity ube) {
        final Intent intent = new Intent(activity, ChatActivity.class);
        // An existing ChatActivity in the task has everything above it finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ChatActivity reads the user's id (created time) under this same key.
        intent.putExtra("UBO_EXTRA", ube.getCreatedTime());
        activity.startActivity(intent);
    }
}
