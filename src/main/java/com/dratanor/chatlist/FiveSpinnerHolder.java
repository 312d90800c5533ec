/*
 * Keeps one row's title view and spinner so getView can rebind a recycled row without looking them
 * up again, and builds a fade animation for the title when the holder is created.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratanor.prefs.BitmapUtils;

final class FiveSpinnerHolder {

	final FiveSpinnerAdapter outer;
	public TextView titleTextView;
	public Spinner spinner;
    private Animation fadeAnimation;
	
	public FiveSpinnerHolder(FiveSpinnerAdapter fiveSpinnerAdapter,
			TextView textView, Spinner spinner) {
		outer = fiveSpinnerAdapter;
		this.titleTextView = textView;
		this.spinner = spinner;
		fadeAnimation = BitmapUtils.createFadeAnimation(this.titleTextView);
	}

} // end class FiveSpinnerHolder;
