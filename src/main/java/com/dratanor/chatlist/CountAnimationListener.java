/*
 * Drives one stage of a count-up or count-down on a TextView: when the animation starts it shows
 * an intermediate value between the start and target counts, and when it ends it calls
 * CounterMenu.animateCount with the target and a true flag.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

final class CountAnimationListener implements Animation.AnimationListener
{
	final CounterMenu menu;

	private final TextView countView;

	private final int targetCount;

	private final boolean increasing;

	private final int startCount;

	CountAnimationListener(CounterMenu aMenu, TextView aCountView, int targetValue, boolean aIncreasing, int aStartValue)
	{
		menu = aMenu;
		countView = aCountView;
		targetCount = targetValue;
		increasing = aIncreasing;
		startCount = aStartValue;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		int step;
		if(increasing)
		{
			// With animationStyle 1 and a gap over 30, the first jump is a third of the gap beyond
			// 15, e.g. 0 to 60 gives (60-15)/3 = 15; otherwise step is 1.
			if(menu.animationStyle != 1 || (targetCount - startCount) <= 3 || (targetCount - startCount - 15) <= 15)
				step = 1;
			else
				step = (targetCount - startCount - 15) / 3;
		}
		else
		{
			if(menu.animationStyle != 1 || (startCount - targetCount) <= 3 || (startCount - targetCount - 15) <= 15)
				step = 1;
			else
				step = (startCount - targetCount - 15) / 3;
		}

		// set intermediate number
		countView.setText(increasing ? NumberFormat.getNumberInstance(Locale.GERMANY).format(startCount + step) : NumberFormat.getNumberInstance(Locale.GERMANY).format(startCount - step));
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		menu.animateCount(countView, targetCount, increasing, true);
	}
}
