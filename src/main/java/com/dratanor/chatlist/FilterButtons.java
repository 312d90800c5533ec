/*
 * Binds the distance, age and gender image buttons inside one container to a FilterButtonsListener
 * and shows or hides that container. All three buttons share one FilterButtonsClickListener, which
 * tells them apart by comparing the clicked view with the three fields set here.
 */
package com.dratanor.chatlist;

import android.view.View;
import android.view.ViewGroup;

import com.dratanor.ViewIds;

public final class FilterButtons
{
	private ViewGroup container;
	/**
	 * One listener serves all three buttons, so the fields below must hold the exact views it
	 * compares against.
	 */
	private View.OnClickListener clickListener = new FilterButtonsClickListener(this);
	FilterButtonsListener listener;
	View geodbButton;
	View ages3Button;
	View gender4Button;

	public FilterButtons (ViewGroup container, FilterButtonsListener listener)
	{
		this.container = container;
		this.listener = listener;
		geodbButton = container.findViewById(ViewIds.mgfb_imageButtonDistance);
		ages3Button = container.findViewById(ViewIds.mgfb_imageButtonAge);
		gender4Button = container.findViewById(ViewIds.mgfb_imageButtonGender);
		geodbButton.setOnClickListener(clickListener);
		ages3Button.setOnClickListener(clickListener);
		gender4Button.setOnClickListener(clickListener);
	}

	public final void setVisible(boolean visible)
	{
		if (visible) {
			container.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
			container.setVisibility(View.GONE);
		}
	}
}
