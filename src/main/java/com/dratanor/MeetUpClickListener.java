/*
 * Turns clicks on the meet-up screen into numeric action codes for the fragment's
 * MeetUpActionListener. Each event box has a "more info" text and an arrow, and both views of a
 * box send the same code. Clicks on any of the eight user portraits go to the fragment's isReady()
 * instead.
 */
package com.dratanor;

import android.view.View;

final class MeetUpClickListener implements View.OnClickListener {
	final MeetUpFragment fragment;

	MeetUpClickListener(MeetUpFragment mf) {
        super();
        this.fragment = mf;
    }

	@Override
	public final void onClick(View v) {
		// Views are matched by identity against the fields set in onActivityCreated, and a null
		// actionListener drops the click. The codes follow branch order: livestream 1, roulette 2,
		// moments 3, party 4, match 5, chat 6, snap 7, lr 8. Renumbering changes what every
		// MeetUpActionListener receives.
		if (v == this.fragment.livestreamMoreInfo || v == this.fragment.livestreamArrow) {
			if (this.fragment.actionListener != null) {
				this.fragment.actionListener.onAction(1);
			}
		} else if (v == this.fragment.rouletteMoreInfo || v == this.fragment.rouletteArrow) {
			if (this.fragment.actionListener != null) {
				this.fragment.actionListener.onAction(2);
			}
		} else if (v == this.fragment.momentsMoreInfo || v == this.fragment.momentsArrow) {
			if (this.fragment.actionListener != null) {
				this.fragment.actionListener.onAction(3);
			}
		} else if (v == this.fragment.partyMoreInfo || v == this.fragment.partyArrow) {
			if (this.fragment.actionListener != null) {
				this.fragment.actionListener.onAction(4);
			}
		} else if (v == this.fragment.matchMoreInfo || v == this.fragment.matchArrow) {
			if (this.fragment.actionListener != null) {
				this.fragment.actionListener.onAction(5);
			}
		} else if (v == this.fragment.chatMoreInfo || v == this.fragment.chatArrow) {
			if (this.fragment.actionListener != null) {
				this.fragment.actionListener.onAction(6);
			}
		} else if (v == this.fragment.snapMoreInfo || v == this.fragment.snapArrow) {
			if (this.fragment.actionListener != null) {
				this.fragment.actionListener.onAction(7);
			}
		} else if (v == this.fragment.lrMoreInfo || v == this.fragment.lrArrow) {
			if (this.fragment.actionListener != null) {
				this.fragment.actionListener.onAction(8);
			}
		} else if (v == this.fragment.womanImages[0] || v == this.fragment.womanImages[1] || v == this.fragment.womanImages[2] 
			|| v == this.fragment.womanImages[3] || v == this.fragment.manImages[0] || v == this.fragment.manImages[1]
			|| v == this.fragment.manImages[2] || v == this.fragment.manImages[3]) {
			// A portrait click sends no action code; only isReady() runs.
			this.fragment.isReady();	
		}
	}
}
