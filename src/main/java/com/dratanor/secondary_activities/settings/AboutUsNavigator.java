/*
 * Turns the four action callbacks of the about-us fragment into screen launches, in order: FAQ,
 * terms and conditions, privacy policy and youth protection. Each intent is built with the owning
 * activity as context and started from it. The new screen stacks on top of the about-us screen,
 * and back returns there.
 */
package com.dratanor.secondary_activities.settings;

import android.content.Intent;

import com.dratanor.ChatViewCallbacks;
import com.dratanor.secondary_activities.settings.about.FaqActivity;
import com.dratanor.secondary_activities.settings.about.PrivacyPolicyActivity;
import com.dratanor.secondary_activities.settings.about.TacActivity;
import com.dratanor.secondary_activities.settings.about.YouthProtectionActivity;

final class AboutUsNavigator implements ChatViewCallbacks {

	/**
	 * The activity that created this navigator; each of the four methods uses it as both the
	 * intent context and the starter.
	 */
	final AboutUsActivity activity;
	
	AboutUsNavigator(AboutUsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onPrimaryAction() {
		activity.startActivity(new Intent(activity, FaqActivity.class));
	}

	@Override
	public final void onSecondaryAction() {
		activity.startActivity(new Intent(activity, TacActivity.class));
	}

	@Override
	public final void onTertiaryAction() {
		activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
	}

	@Override
	public final void onQuaternaryAction() {
		activity.startActivity(new Intent(activity, YouthProtectionActivity.class));
	}

}
