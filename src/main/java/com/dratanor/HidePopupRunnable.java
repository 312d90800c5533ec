/*
 * Hides whichever filter popup is showing by starting its hide animation. It checks distance, then
 * gender, then age, so only the first visible one is animated. It then removes any further queued
 * copy of itself from the fragment's handler. The filter and footer listeners post it with a
 * delay.
 */
package com.dratanor;

import android.view.View;

final class HidePopupRunnable implements Runnable {

    final MatchGameFragment fragment;

    HidePopupRunnable(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.distancePopup.container.getVisibility() == View.VISIBLE) {
            fragment.distancePopup.startAnimation(fragment.distanceSlideAnimation);
        } else if (fragment.genderPopup.container.getVisibility() == View.VISIBLE) {
            fragment.genderPopup.startAnimation(fragment.genderSlideAnimation);
        } else if (fragment.agePopup.container.getVisibility() == View.VISIBLE) {
            fragment.agePopup.startAnimation(fragment.ageSlideAnimation);
        }
        fragment.getHandler().removeCallbacks(fragment.hidePopupRunnable);
    }
}
