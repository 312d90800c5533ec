/*
 * Runnable that applies a new user count on the view's thread: unless CounterMenu is already
 * animating it starts animateCount towards the count, then writes both the user and roulette
 * counters in German grouping, e.g. 12345 as 12.345.
 */
package com.dratanor.chatlist;

import java.text.NumberFormat;
import java.util.Locale;

final class CountUpdater implements Runnable
{
	final UserCountListener listener;

	private final int count;

	private final boolean increasing;

	private final int rouletteCount;
	CountUpdater(UserCountListener aListener, int counterValue, boolean aIncrease, int aRouletteUserCount)
	{
		listener = aListener;
		count = counterValue;
		increasing = aIncrease;
		rouletteCount = aRouletteUserCount;
	}

	@Override
	public final void run()
	{
		if(!listener.menu.animating)
			listener.menu.animateCount(listener.menu.counterUsers, count, increasing, false);
		listener.menu.counterUsers.setText(NumberFormat.getNumberInstance(Locale.GERMANY).format(count));
		listener.menu.counterRoulette.setText(NumberFormat.getNumberInstance(Locale.GERMANY).format(rouletteCount));
	}
}
