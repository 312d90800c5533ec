/*
 * Opens a chat from a single-fragment notification screen: selecting a user starts ChatActivity
 * with the user's creation time stored under "UBO_EXTRA".
 */
package com.dratanor.secondary_activities.notifications;

import app.model.UserEntity;

import android.content.Intent;

import com.dratanor.secondary_activities.ChatActivity;
import com.dratanor.view.StatusView;

/* package */ final class NotifChatListener implements StatusView
{
    final NotifFragmentActivity activity;

//------------------------------------------------------------------------------------------------
    NotifChatListener(NotifFragmentActivity fragmentActivity)
    {
        activity = fragmentActivity;
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void onUserSelected(UserEntity user)
    {
        Intent nextActivity = new Intent(activity, ChatActivity.class);
        // If a ChatActivity is already in the task, CLEAR_TOP closes the activities above it and
        // delivers this intent to that instance.
        nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextActivity.putExtra("UBO_EXTRA", user.getCreatedTime());
        activity.startActivity(nextActivity);
    }
}
