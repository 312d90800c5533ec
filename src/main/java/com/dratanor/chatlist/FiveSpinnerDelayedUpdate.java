/*
 * Deferred marker update for the row whose spinner changed last. setPending records that row's
 * title view, slot and chosen item. run shows the bad marker only for item 0 outside slots 2 and
 * 3, then clears the animations of unpicked rows.
 */
package com.dratanor.chatlist;

import android.widget.TextView;

final class FiveSpinnerDelayedUpdate implements Runnable {
	
	 FiveSpinnerDelayedUpdate(FiveSpinnerAdapter owner) {
		this.owner = owner;
	}

	 final FiveSpinnerAdapter owner;
	
	 private TextView titleView;
	 private int mode;
	 private int position;

	public final void setPending(TextView titleView, int mode, int position) {
		this.titleView = titleView;
		this.mode = mode;
		this.position = position;
	}
	 
	@Override
	public final void run() {
		if ((position == 0) && !(mode == 2 || mode == 3)) {
			titleView.setCompoundDrawables(
					owner.badDrawable, null, null, null);
		} else {
			titleView.setCompoundDrawables(
					owner.okDrawable, null, null, null);
		} // end if
		owner.clearAnimations();
	} // end run();
} // end FiveSpinnerDelayedUpdate;
