/*
 * Spinner listener that copies the chosen position into the settings fragment's frequency field.
 */
package com.dratanor;

import android.view.View;
import android.widget.AdapterView;

final class FrequencySelectListener implements AdapterView.OnItemSelectedListener {
	final CommunitySettingsFragment fragment;	

	FrequencySelectListener(CommunitySettingsFragment fragment) { this.fragment = fragment; }
	
	@Override
	public final void onItemSelected(AdapterView adapter, View view, int pos, long id)
	{
		// Compared by identity so other spinners sharing this listener are ignored; pos is the
		// zero-based index, so the third entry stores 2.
		if(adapter == fragment.frequencySpinner) {
			fragment.frequency = pos;	
		}
	}
	
	/**
	 * Clearing the selection keeps the last stored frequency.
	 */
	@Override
	public final void onNothingSelected(AdapterView adapter)
	{
			
	}
}
