/*
 * Opens a chat from either tab of a tabbed notification screen: selecting a user starts
 * ChatActivity with the user's creation time under "UBO_EXTRA".
 */
package com.dratanor.secondary_activities.notifications;

import app.model.UserEntity;

import android.content.Intent;

import com.dratanor.secondary_activities.ChatActivity;
import com.dratanor.view.StatusView;

/* package */ final class TabChatListener implements StatusView
{
    final TabbedNotifActivity activity;
//------------------------------------------------------------------------------------------------
    TabChatListener(TabbedNotifActivity abstractNotifActivity)
    {
        activity = abstractNotifActivity;
    }
//------------------------------------------------------------------------------------------------
    @Override
    public final void onUserSelected(UserEntity user)
    {
        Intent nextActivity = new Intent(activity, ChatActivity.class);
        // CLEAR_TOP makes an existing ChatActivity in the task receive this intent, after the
        // activities above it are closed.
        nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextActivity.putExtra("UBO_EXTRA", user.getCreatedTime());
        activity.startActivity(nextActivity);
    }
}
