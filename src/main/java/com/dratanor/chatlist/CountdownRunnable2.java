/*
 * Ticks a holder's countdown once a second. It decrements the remaining seconds, shows the new
 * value and reschedules itself, then hides the counter when the value reaches zero.
 */
package com.dratanor.chatlist;

import android.view.View;

final class CountdownRunnable2 implements Runnable
{
	final PostViewHolder2 holder;
	
	CountdownRunnable2(PostViewHolder2 holder)
	{
		this.holder = holder;
	}
	
	public final void run()
	{
		holder.remainingSeconds--;
		holder.snapchatCounterView.setText(String.valueOf(holder.remainingSeconds));
		
		if (holder.remainingSeconds!=0)
		{
			holder.handler.postDelayed(holder.countdownRunnable, 1000);
		}
		else
		{
			holder.snapchatCounterView.setVisibility(View.INVISIBLE);
		}
	}
}
