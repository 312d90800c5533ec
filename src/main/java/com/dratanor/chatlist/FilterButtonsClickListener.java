/*
 * Sends a click to the FilterButtonsListener method that matches the button, comparing the view by
 * identity with the fields of FilterButtons. A view that is none of the three is ignored.
 */
package com.dratanor.chatlist;

import android.view.View;

final class FilterButtonsClickListener implements View.OnClickListener
{
	final FilterButtons buttons;

	FilterButtonsClickListener(FilterButtons slot)
	{
		buttons = slot;
	}

	@Override
	public final void onClick(View view)
	{
		if (view == buttons.geodbButton)
		{
			buttons.listener.onDistanceClick();
			return;
		}
		if (view == buttons.ages3Button)
		{
			buttons.listener.onAgeClick();
			return;
		}
		if (view == buttons.gender4Button)
		{
			buttons.listener.onGenderClick();
			return;
		}
		else
			return;
	}
}
