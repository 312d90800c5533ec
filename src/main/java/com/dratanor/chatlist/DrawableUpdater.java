package com.dratanor.chatlist;

import android.widget.TextView;

/**
 * One shared Runnable; bind() overwrites the target, so only the most recent binding is applied
 * when it runs.
 */
final class DrawableUpdater implements Runnable
{
	final ChatMenu menu;
	private TextView textView;
	private int position;

	private DrawableUpdater(ChatMenu aMenu)
	{
		menu = aMenu;
	}

	DrawableUpdater(ChatMenu aMenu, byte unused)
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
		// Position 0 gets its own drawable; every other position shares one.
		if(position == 0)
		{
			textView.setCompoundDrawables(menu.firstDrawable, null, null, null);
		}
		else
		{
			textView.setCompoundDrawables(menu.otherDrawable, null, null, null);
		}
	}
}
