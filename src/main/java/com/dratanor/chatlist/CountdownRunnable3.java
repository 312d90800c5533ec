/*
 * Ticks a holder's timed-post countdown: each run lowers the count by one and shows it, reposting
 * itself one second later until the count reaches zero, which hides the counter.
 */
package com.dratanor.chatlist;

import android.view.View;

final class CountdownRunnable3 implements Runnable {

    final PostViewHolder3 holder;

    CountdownRunnable3(PostViewHolder3 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.countdown--;
        holder.snapCounter.setText(String.valueOf(holder.countdown));
        if(holder.countdown != 0) {
            holder.handler.postDelayed(holder.countdownRunnable, 1000);
        } else {
            holder.snapCounter.setVisibility(View.INVISIBLE);
        }
    }
}
