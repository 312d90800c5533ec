/*
 * Click listener that maps the search filter, block filter and blocked users views to options one,
 * two and three of the fragment's listener, doing nothing when no listener is set or the view is
 * none of these.
 */
package com.dratanor;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final CommunitySettingsFragment fragment;

	SettingsClickListener(CommunitySettingsFragment fragment) { this.fragment = fragment; }
	
	@Override
	public final void onClick(View v)
	{
		if(v == fragment.searchFilterView) {
        	if(fragment.listener != null) { fragment.listener.onOptionOneClicked(); } 
		} else if(v == fragment.blockFilterView) {
			if(fragment.listener != null) { fragment.listener.onOptionTwoClicked(); }
		} else if(v == fragment.blockedUsersView) {
			if(fragment.listener != null) { fragment.listener.onOptionThreeClicked(); }
        }
	}
}
