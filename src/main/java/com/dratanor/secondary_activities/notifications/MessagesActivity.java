/*
 * Shows the chats overview as a single fragment and lets its rows open profiles and chats.
 * onCreate sets the layout and sends a screen-view event. Each onStart finds the overview fragment
 * by id and gives it new listeners bound to this activity. The location callbacks do nothing here.
 */
package com.dratanor.secondary_activities.notifications;

import android.os.Bundle;

import com.dratanor.LayoutResources;
import com.dratanor.MessagesOverviewFragment;
import com.dratanor.BackgroundServiceActivity;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AnalyticsTracker;

public class MessagesActivity extends BackgroundServiceActivity
{
//------------------------------------------------------------------------------------------------
    @Override public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_secondary_notif_messages);
        AnalyticsTracker.sendScreenView(tracker, "ChatsOverviewScreen", true);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public void onStart()
    {
        super.onStart();
        // The cast requires the layout's fragment with id as_notif_fragment to be a
        // MessagesOverviewFragment; any other type throws ClassCastException here.
        MessagesOverviewFragment fragment = (MessagesOverviewFragment)getSupportFragmentManager().findFragmentById(ViewIds.as_notif_fragment);
        fragment.setBlockHandler(new MessagesProfileListener(this));
        fragment.setViewCallback(new MessagesChatListener(this));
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
