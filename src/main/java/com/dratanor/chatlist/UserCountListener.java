/*
 * On a stats change, reads global and roulette user counts, treating missing stats as 0, and posts
 * a CountUpdater to the users counter view.
 */
package com.dratanor.chatlist;

import app.model.StatType;
import app.model.StatsListener;

final class UserCountListener implements StatsListener
{
	final CounterMenu menu;

	UserCountListener(CounterMenu aMenu)
	{
		menu = aMenu;
	}

	@Override
	public final void onStatsChanged()
	{
		Integer globalsUserCount = menu.userCounts.getStat(StatType.GLOBALS_USERS_COUNT);
		Integer rouletteUserCount = menu.userCounts.getStat(StatType.ROULETTE_USERS_COUNT);
		globalsUserCount = (globalsUserCount != null) ? globalsUserCount : 0;
		rouletteUserCount = (rouletteUserCount != null) ? rouletteUserCount : 0;
		int lastCounterValue = 0;
		try
		{
			// Parses the shown count back by removing German grouping dots, e.g. "12.345" to
			// 12345; unparsable text leaves 0, so any positive count is an increase.
			String t = menu.counterUsers.getText().toString();
			t = t.replace(".", "");
			lastCounterValue = Integer.parseInt(t);
		}catch (Exception e){}

		boolean increase = globalsUserCount > lastCounterValue;
		int counterValue = globalsUserCount;
		menu.counterUsers.post(new CountUpdater(this, counterValue, increase, rouletteUserCount));
	}
}
