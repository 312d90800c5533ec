/*
 * Base for the single-fragment notification screens. On each start it finds the list fragment with
 * id as_notif_fragment and attaches new profile and chat listeners bound to this activity.
 */
package com.dratanor.secondary_activities.notifications;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.BaseListFragment2;
import com.dratanor.ViewIds;

public abstract class NotifFragmentActivity extends BackgroundServiceActivity
{
//------------------------------------------------------------------------------------------------
    @Override
    public void onStart()
    {
        super.onStart();
        // The subclass must already have set a layout in onCreate that holds a BaseListFragment2
        // with this id.
        BaseListFragment2 fragment = (BaseListFragment2)getSupportFragmentManager().findFragmentById(ViewIds.as_notif_fragment);
        fragment.setHeaderView(new NotifProfileListener(this));
        fragment.setStatusView(new NotifChatListener(this));
    }
}
