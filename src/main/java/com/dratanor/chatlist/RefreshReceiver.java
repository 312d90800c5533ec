/*
 * Broadcast receiver that calls CounterMenu.refresh when the message-counters-updated action
 * arrives; broadcasts with any other action are ignored.
 */
package com.dratanor.chatlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratanor.prefs.BroadcastActions;

final class RefreshReceiver extends BroadcastReceiver
{
	final CounterMenu menu;

	RefreshReceiver(CounterMenu aMenu)
	{
		menu = aMenu;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals(BroadcastActions.MESSAGE_COUNTERS_UPDATED_ACTION))
			menu.refresh();
	}
}
