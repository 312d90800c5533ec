/*
 * Opens another user's profile from a single-fragment notification screen and skips hidden users;
 * the user's creation time travels under "UBO_EXTRA".
 */
package com.dratanor.secondary_activities.notifications;

import app.model.UserEntity;

import android.content.Intent;

import com.dratanor.secondary_activities.OthersProfileActivity;
import com.dratanor.view.BlockHandler;

/* package */ final class NotifProfileListener implements BlockHandler
{
    final NotifFragmentActivity activity;

//------------------------------------------------------------------------------------------------
    NotifProfileListener(NotifFragmentActivity onlineFragmentActivity)
    {
        activity = onlineFragmentActivity;
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void onUserClicked(UserEntity user)
    {
        // Clicking a hidden user has no effect, so such a user's profile can't be opened from
        // these lists.
        if (!user.isHidden())
        {
            Intent nextActivity = new Intent(activity, OthersProfileActivity.class);
            // CLEAR_TOP brings back an existing OthersProfileActivity in the task and closes the
            // screens above it, instead of adding another copy.
            nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nextActivity.putExtra("UBO_EXTRA", user.getCreatedTime());
            activity.startActivity(nextActivity);
        }
    }
}
