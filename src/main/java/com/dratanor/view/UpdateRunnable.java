package com.dratanor.view;

/**
 * Moves the sweep of a RadarView's scanner a step round each tick.
 */
final class UpdateRunnable implements Runnable {

	final RadarView view;

	UpdateRunnable(RadarView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// 3 degrees per 40 ms tick is one sweep in 120 ticks, 4.8 seconds. Doesn't redraw by
		// itself.
		view.scanOffset = (view.scanOffset + 3f) % 360f;
		view.handler.postDelayed(this, 40);
	}
}
