package com.dratanor.view;

/**
 * Turns a RadarView toward the angle last set, a tenth of the way each tick.
 */
final class ScanAnimation implements Runnable {

	final RadarView view;
	private volatile float angle;

	ScanAnimation(RadarView view) {
		this.view = view;
	}

	final void setAngle(float angle) {
		this.angle = angle;
	}

	@Override
	public final void run() {
		// The raw difference may span more than half a turn.
		float difference = angle - view.rotation;
		// Turns the short way round, so 350 to 10 goes through 0.
		if (difference > 180f) {
			difference -= 360f;
		} else if (difference < -180f) {
			difference += 360f;
		}
		// Adding 360 before % keeps the result in 0 to 360, since Java's % keeps the dividend's
		// sign. Example: rotation 350 toward 10 gives a difference of 20, so 352. Rotation 5
		// toward 350 gives -15, so 3.5.
		view.rotation = (view.rotation + difference / 10f + 360f) % 360f;
		view.handler.postDelayed(this, 40);
	}
}
