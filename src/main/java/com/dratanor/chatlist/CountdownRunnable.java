/*
 * Ticks a snapchat countdown once a second: each run lowers the owner's seconds, shows them, and
 * reposts itself until zero is reached.
 */
package com.dratanor.chatlist;

import android.view.View;

/**
 * Runner for snapchat remaining time.
 */
final class CountdownRunnable implements Runnable {
	final LivestreamItemView owner;

	CountdownRunnable(LivestreamItemView livestreamItemView)
	{
		owner = livestreamItemView;
	}
	
    @Override
    public final void run()
    {
		owner.countdownSeconds--;
		owner.snapchatCounter.setText(String.valueOf(owner.countdownSeconds));
		// Starting at 3, the runs show 2, then 1, and then hide the counter at 0.
		if (owner.countdownSeconds > 0) {
			owner.handler.postDelayed(owner.countdownRunnable, 1000L);
		} else {
			owner.snapchatCounter.setVisibility(View.INVISIBLE);
		}
    }
}
