/*
 * Routes clicks on CounterMenu's six place views to its listener, matching the clicked view by
 * identity; each branch skips the call when no listener is set, and a click on any other view does
 * nothing.
 */
package com.dratanor.chatlist;

import android.view.View;

final class MenuClickListener implements View.OnClickListener
{
	final CounterMenu menu;

	MenuClickListener(CounterMenu aMenu)
	{
		menu = aMenu;
	}

	@Override
	public final void onClick(View v)
	{
		if(v == menu.placeSinglesOnline)
		{
			if(menu.listener != null)
				menu.listener.onLoadStarted();
		}
		else if(v == menu.placeInstantChat)
		{
			if(menu.listener != null)
				menu.listener.onPageClosed();
		}
		else if(v == menu.placeMessages)
		{
			if(menu.listener != null)
				menu.listener.onPageOpened();
		}
		else if(v == menu.placeLiked)
		{
			if(menu.listener != null)
				menu.listener.onLoadFinished();
		}
		else if(v == menu.placeVisited)
		{
			if(menu.listener != null)
				menu.listener.onLoadFailed();
		}
		else if(v == menu.placeFavorite)
		{
			if(menu.listener != null)
				menu.listener.onRefreshRequested();
		}
	}
}
