/*
 * Keeps one row's title view and spinner for reuse by getView, and owns a fade animation for the
 * title, which the adapter starts and stops through this holder.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratanor.prefs.BitmapUtils;

final class FourSpinnerHolder {

	final FourSpinnerAdapter outer;
	public TextView titleTextView;
	public Spinner spinner;
    private Animation fadeAnimation;
	
	public FourSpinnerHolder(FourSpinnerAdapter fourSpinnerAdapter,
			TextView textView, Spinner spinner) {
		outer = fourSpinnerAdapter;
		this.titleTextView = textView;
		this.spinner = spinner;
		fadeAnimation = BitmapUtils.createFadeAnimation(this.titleTextView);
	}

	/**
	 * Restarts the same fade animation instance on every call.
	 */
	public final void startTitleAnimation() {
		titleTextView.startAnimation(fadeAnimation);
	} // end startTitleAnimation();

	/**
	 * Cancels any running animation before detaching it, so the title stops fading and no
	 * animation stays attached; this also works when none is attached.
	 */
	public final void clearTitleAnimation() {
		
			Animation animation = titleTextView.getAnimation();
			if (animation != null) {
				animation.cancel();
			}
			titleTextView.clearAnimation();
			titleTextView.setAnimation(null);
	} // end clearTitleAnimation();
	
} // end class FourSpinnerHolder;
