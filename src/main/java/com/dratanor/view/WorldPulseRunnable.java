package com.dratanor.view;

/**
 * Redraws a WorldView each tick, so its turning layer is shown moving.
 */
final class WorldPulseRunnable implements Runnable {

	final WorldView view;

	WorldPulseRunnable(WorldView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
		// Reposts every 50 ms, 20 redraws a second, until removed.
		view.handler.postDelayed(this, 50);
	}
}
