/*
 * Sets up a fragment's title bar and two toggle buttons that work as a two-tab switch. Picks are
 * reported to a MessagesTabListener through TabToggleListener.
 */
package com.dratanor.chatlist;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.dratanor.LocationActivity;
import com.dratanor.ViewIds;

public final class PullRefreshHelper
{
	/**
	 * Shared listener that TabToggleListener moves between the toggles, so only one toggle has it
	 * at a time.
	 */
	public CompoundButton.OnCheckedChangeListener checkedListener;

	private TitleBar actionBarController;
	public ToggleButton firstToggle;

	public ToggleButton secondToggle;
	MessagesTabListener selectionListener;

	public PullRefreshHelper(LocationActivity activity, ViewGroup fragmentView, MessagesTabListener listener)
	{
		checkedListener = new TabToggleListener(this);
		selectionListener = listener;
		
		actionBarController = new TitleBar(activity,
											(ViewGroup)fragmentView.findViewById(ViewIds.nstl_actionBar),
											1);
		
		firstToggle = (ToggleButton)fragmentView.findViewById(ViewIds.nstl_toggleButton1);
		secondToggle = (ToggleButton)fragmentView.findViewById(ViewIds.nstl_toggleButton2);
		
		// At the start only the second toggle has the listener, so only tapping it switches tabs.
		secondToggle.setOnCheckedChangeListener(checkedListener);
	}

	public final void setActionBarItem(String title, int icon)
	{
		actionBarController.setTitle(title, icon);
	}

	public final void setToggleLabels(String firstLabel, String secondLabel)
	{
		firstToggle.setText(firstLabel);
		// Setting text, textOff and textOn to the same label keeps the caption unchanged whether
		// the toggle is checked or not.
		firstToggle.setTextOff(firstLabel);
		firstToggle.setTextOn(firstLabel);
		secondToggle.setText(secondLabel);
		secondToggle.setTextOff(secondLabel);
		secondToggle.setTextOn(secondLabel);
	}
}
