/*
 * Posted by RequestStatusListener; clears the quick buttons' animations, refreshes them and then
 * re-evaluates the item's badges.
 */
package com.dratanor.chatlist;

final class QuickButtonsRefreshRunnable implements Runnable
{
	final MatchGameItem item;

	QuickButtonsRefreshRunnable(MatchGameItem itembuilder)
	{
		item = itembuilder;
	}

	@Override
	public final void run()
	{
		item.quickButtons.clearAnimations();
		item.quickButtons.refresh();
		item.updateBadges(item.ubo);
	}
}
