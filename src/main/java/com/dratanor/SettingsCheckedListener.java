/*
 * Switch listener for the community settings screen: it finds which toggle changed by identity and
 * copies its state into the matching boolean field of the fragment.
 */
package com.dratanor;

import android.widget.CompoundButton;

final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CommunitySettingsFragment fragment;

    SettingsCheckedListener(CommunitySettingsFragment fragment) { this.fragment = fragment; }
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked)
	{
		// A button that matches none of the toggles changes nothing.
		if(button == fragment.inNewsToggle) {
			fragment.inNews = checked;

		} else if (button == fragment.inHeartsToggle) {
			fragment.inHearts = checked;

		} else if (button == fragment.inLikesToggle) {
			fragment.inLikes = checked;

		} else if (button == fragment.inFollowsToggle) {
			fragment.inFollows = checked;

		} else if(button == fragment.inProfileVisitToggle) {
			fragment.inProfileVisit = checked;

		} else if (button == fragment.backgroundAnimToggle) {
			fragment.backgroundAnim = checked;
			// Only the background animation toggle is also reported at once, through
			// onAutoSaveChanged; the other flags are just stored.
			fragment.listener.onAutoSaveChanged(fragment.backgroundAnim);

		} else if (button == fragment.analyticsToggle) {
			fragment.analytics = checked;
		} 
	}
}
