/*
 * Makes two toggle buttons act as a latest/best sort switch and reports the chosen mode, 1 for
 * latest and 2 for best, to the footer listener. The checked button is disabled, and only the
 * unchecked one carries this listener, so tapping it calls onCheckedChanged, which swaps the
 * roles.
 */
package com.dratanor.chatlist;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.dratanor.ViewIds;

public class LatestBestToggle implements CompoundButton.OnCheckedChangeListener
{
    private FooterListener listener;
    private ToggleButton latestButton;
    private ToggleButton bestButton;
	private int sortMode;
	
    private static final String TAG = LatestBestToggle.class.getName();
    
    
    public LatestBestToggle(ViewGroup parentLayout, FooterListener listener)
    {
    	// The listener is required; with null the constructor throws before any view is touched.
    	if (listener == null) {
			throw new NullPointerException("CharRouletteFooterBarLayout.ActionListener can't be null.");
		}
    	
    	this.listener = listener;
    	
    	// Load references to layout GUI elements.
    	latestButton = (ToggleButton)parentLayout.findViewById(ViewIds.lsfb_imageButtonLatest);
    	bestButton = (ToggleButton)parentLayout.findViewById(ViewIds.lsfb_imageButtonBest);
 
    	// Latest is turned ON by default.
    	latestButton.setChecked(true);
		bestButton.setChecked(false);
		// The checked button is disabled so a tap cannot uncheck it, which keeps exactly one mode
		// active.
		latestButton.setEnabled(false);
		bestButton.setEnabled(true);
		sortMode = 1;

		bestButton.setOnCheckedChangeListener(this);
    }
    
    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (listener != null) {

			if (buttonView == bestButton) {
				latestButton.setEnabled(true);
				bestButton.setEnabled(false);
				// Latest has no listener at this point, so unchecking it causes no second
				// callback; the listener is attached only afterwards.
				latestButton.setChecked(false);
				sortMode = 2;
				
				// Only listen for changes on the currently on toggle button.
				latestButton.setOnCheckedChangeListener(this);
				bestButton.setOnCheckedChangeListener(null);
			} else if (buttonView == latestButton) {
				latestButton.setEnabled(false);
				bestButton.setEnabled(true);
				bestButton.setChecked(false);
				sortMode = 1;
				
				latestButton.setOnCheckedChangeListener(null);
				bestButton.setOnCheckedChangeListener(this);
			}
			listener.onSortChanged(sortMode);
		}		
	}

}
