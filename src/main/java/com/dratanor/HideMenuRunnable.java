/*
 * Auto-hides the filter popups 5 s after QuickButtonsListener opens one: starts the age popup's
 * slide-out if it is visible, else the gender popup's, then hides the dim overlay.
 */
package com.dratanor;

final class HideMenuRunnable implements Runnable {
	final RadarFragment radarFragment;

	HideMenuRunnable(RadarFragment paramRadarFragment) {
		radarFragment = paramRadarFragment;
	}

	@Override
	public final void run() {
		if (radarFragment.popAge.container.getVisibility() == 0) {
			radarFragment.popAge.startAnimation(radarFragment.ageSlideOutAnimation);
		} else if (radarFragment.popGender.container.getVisibility() == 0) {
			radarFragment.popGender.startAnimation(radarFragment.genderSlideOutAnimation);
		}
		radarFragment.dimView.setVisibility(8);
		// Clears any other queued post of this runnable so no second hide follows.
		radarFragment.getHandler().removeCallbacks(radarFragment.hideMenuRunnable);
	}
}
