/*
 * Row view holder for QuestionnaireAdapter holding a row's Spinner and its title TextView.
 */
package com.dratanor.chatlist;

import android.widget.Spinner;
import android.widget.TextView;

final class SpinnerHolder
{
	final QuestionnaireAdapter menu;
	public Spinner spinner;
	public TextView titleTextView;

	private SpinnerHolder(QuestionnaireAdapter aMenu)
	{
		menu = aMenu;
	}

	SpinnerHolder(QuestionnaireAdapter aMenu, byte unused)
	{
		this(aMenu);
	}
}
