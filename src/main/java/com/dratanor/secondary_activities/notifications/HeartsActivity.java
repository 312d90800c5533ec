/*
 * Shows the hearts notifications as a single fragment. onCreate sets the layout and sends a
 * screen-view event. NotifFragmentActivity.onStart then finds the fragment by id and attaches the
 * profile and chat listeners to it. The location callbacks do nothing.
 */
package com.dratanor.secondary_activities.notifications;

import android.os.Bundle;

import com.dratanor.LayoutResources;
import com.dratanor.prefs.AnalyticsTracker;

public class HeartsActivity extends NotifFragmentActivity
{
//------------------------------------------------------------------------------------------------
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must hold the fragment with id as_notif_fragment, because the base class's
        // onStart looks it up by that id and uses it directly.
        setContentView(LayoutResources.activity_secondary_notif_hearts);
        AnalyticsTracker.sendScreenView(tracker, "HeartsScreen", true);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void onCoordinatesChanged()
    {}

//------------------------------------------------------------------------------------------------
    @Override
    public final void onLocalityFound(String message)
    {}
}
