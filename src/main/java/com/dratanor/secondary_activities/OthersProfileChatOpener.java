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
        // FLAG_ACTIVITY_CLEAR_TOP (67108864): an existing ChatActivity in the task has everything
        // above it finished.
        intent.setFlags(67108864);
        // ChatActivity must read the serialized user from this same key.
        intent.putExtra("UBO_EXTRA", ube.getCreatedTime());
        activity.startActivity(intent);
    }
}
