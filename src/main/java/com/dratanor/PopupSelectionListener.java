/*
 * Opens and closes the three filter popups when their footer buttons are tapped. Each handler
 * first asks vipGate. When vipGate returns true, a visible popup of that kind is hidden with its
 * slide animation; otherwise the other two are set GONE and this one fades in, so only one is
 * opened at a time. In both cases the hide runnable is posted again, so the popup closes 5000 ms
 * after the last tap unless a filter change restarts that timer.
 */
package com.dratanor;

import android.view.View;

import com.dratanor.chatlist.FooterBarListener;

final class PopupSelectionListener implements FooterBarListener {

    final MatchGameFragment fragment;

    PopupSelectionListener(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * vipGate.handleRootBack returns true only when a billing checker is set and not ready. When
     * the checker is ready it shows the buy view and returns false, so no popup opens.
     */
    @Override
    public final void onDistanceClick() {
        // only when the VIP check allows it
        if (fragment.vipGate.handleRootBack()) {

            if (fragment.distancePopup.container.getVisibility() == View.VISIBLE) {
                fragment.distancePopup.startAnimation(fragment.distanceSlideAnimation);
            } else {
                fragment.genderPopup.setVisibility(View.GONE);
                fragment.agePopup.setVisibility(View.GONE);
                fragment.distancePopup.setVisibility(View.VISIBLE);
                fragment.distancePopup.startAnimation(fragment.fadeInAnimation);
            }

            fragment.getHandler().removeCallbacks(fragment.hidePopupRunnable);
            fragment.getHandler().postDelayed(fragment.hidePopupRunnable, 5000);
        }
    }

    @Override
    public final void onAgeClick() {
        // only when the VIP check allows it
        if (fragment.vipGate.handleRootBack()) {

            if (fragment.agePopup.container.getVisibility() == View.VISIBLE) {
                fragment.agePopup.startAnimation(fragment.ageSlideAnimation);
            } else {
                fragment.distancePopup.setVisibility(View.GONE);
                fragment.genderPopup.setVisibility(View.GONE);
                fragment.agePopup.setVisibility(View.VISIBLE);
                fragment.agePopup.startAnimation(fragment.fadeInAnimation);
            }

            fragment.getHandler().removeCallbacks(fragment.hidePopupRunnable);
            fragment.getHandler().postDelayed(fragment.hidePopupRunnable, 5000);
        }
    }

    @Override
    public final void onGenderClick() {
        // only when the VIP check allows it
        if (fragment.vipGate.handleRootBack()) {

            if (fragment.genderPopup.container.getVisibility() == View.VISIBLE) {
                fragment.genderPopup.startAnimation(fragment.genderSlideAnimation);
            } else {
                fragment.agePopup.setVisibility(View.GONE);
                fragment.distancePopup.setVisibility(View.GONE);
                fragment.genderPopup.setVisibility(View.VISIBLE);
                fragment.genderPopup.startAnimation(fragment.fadeInAnimation);
            }

            fragment.getHandler().removeCallbacks(fragment.hidePopupRunnable);
            fragment.getHandler().postDelayed(fragment.hidePopupRunnable, 5000);
        }
    }
}
