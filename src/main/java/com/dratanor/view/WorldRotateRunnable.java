package com.dratanor.view;

/**
 * Turns the middle layer of a WorldView a little further each tick, one turn in 36 seconds.
 */
final class WorldRotateRunnable implements Runnable {

	final WorldView view;

	WorldRotateRunnable(WorldView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// 0.5 degrees per 50 ms tick is 720 ticks, 36 seconds a turn.
		view.rotation = (view.rotation + 0.5f) % 360f;
		view.handler.postDelayed(this, 50);
	}
}
