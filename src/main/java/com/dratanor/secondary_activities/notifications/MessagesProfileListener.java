/*
 * Opens another user's profile from the messages overview and ignores users marked hidden; the
 * profile screen receives the user's creation time under "UBO_EXTRA".
 */
package com.dratanor.secondary_activities.notifications;

import app.model.UserEntity;

import android.content.Intent;

import com.dratanor.secondary_activities.OthersProfileActivity;
import com.dratanor.view.BlockHandler;

/* package */ final class MessagesProfileListener implements BlockHandler
{
    final MessagesActivity activity;

//------------------------------------------------------------------------------------------------
    MessagesProfileListener(MessagesActivity onlineFragmentActivity)
    {
        activity = onlineFragmentActivity;
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void onUserClicked(UserEntity user)
    {
        // For a hidden user the click does nothing and no screen is started.
        if (!user.isHidden())
        {
            Intent nextActivity = new Intent(activity, OthersProfileActivity.class);
            // CLEAR_TOP reuses an OthersProfileActivity already in the task, closing whatever sits
            // above it, rather than stacking a new copy.
            nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nextActivity.putExtra("UBO_EXTRA", user.getCreatedTime());
            activity.startActivity(nextActivity);
        }
    }
}
