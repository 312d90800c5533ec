/*
 * Each run requests a redraw, then reposts itself on the view's handler after 40 ms.
 */
package com.dratanor.view;

/**
 * Redraws a RadarView each tick.
 */
final class InvalidateRunnable implements Runnable {

	final RadarView view;

	InvalidateRunnable(RadarView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
		view.handler.postDelayed(this, 40);
	}
}
