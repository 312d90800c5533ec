/*
 * Applies a visibility value fixed at construction to the main layout holder's root view, so the
 * change can be posted and run later.
 */
package com.dratanor;

final class VisibilityTask implements Runnable {

	final MainActivity activity;
	private final int visibility;
	
	VisibilityTask(MainActivity activity, int visibility) {
		this.activity = activity;
		this.visibility = visibility;
	}

	@Override
	public final void run() {
		activity.mainLayoutHolder.rootView.setVisibility(visibility);		
	}
}
