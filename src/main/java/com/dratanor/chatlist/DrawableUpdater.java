/*
 * Reusable Runnable that sets a left compound drawable on a bound TextView; bind must be called
 * before run, since textView starts null.
 */
package com.dratanor.chatlist;

import android.widget.TextView;

final class DrawableUpdater implements Runnable
{
	final QuestionnaireAdapter menu;
	private TextView textView;
	private int position;

	private DrawableUpdater(QuestionnaireAdapter aMenu)
	{
		menu = aMenu;
	}

	DrawableUpdater(QuestionnaireAdapter aMenu, byte unused)
	{
		this(aMenu);
	}

	public final void bind(TextView aTextView, int aPosition)
	{
		textView = aTextView;
		position = aPosition;
	}

	@Override
	public final void run()
	{
		// Position 0 gets badIcon, every other position okIcon.
		if(position == 0)
		{
			textView.setCompoundDrawables(menu.badIcon, null, null, null);
		}
		else
		{
			textView.setCompoundDrawables(menu.okIcon, null, null, null);
		}
	}
}
