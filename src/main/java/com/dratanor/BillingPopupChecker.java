/*
 * Gates the footer actions on the billing checker: handleRootBack answers true only when a checker
 * is set and not ready; with a ready checker it shows the subscription view and answers false.
 */
package com.dratanor;

import com.dratanor.prefs.BackStackController;

final class BillingPopupChecker extends BackStackController {
	final PostsFragment fragment;
	
	BillingPopupChecker(PostsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean handleRootBackWith(boolean showDialog) {
		boolean hide = false;
		if (fragment.billingChecker != null) {
			if (!fragment.billingChecker.isReady()) {
				hide = true;
			}
			if (!hide && showDialog) {
				fragment.vipSubscriptionView.setVisible(true);
			}
		}
		return hide;
	}

	@Override
	public final boolean handleRootBack() {
		return handleRootBackWith(true);
	}

}
