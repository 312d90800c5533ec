/*
 * One tick of a chat row's countdown: it lowers countdownSeconds by one and shows the new value,
 * then reposts the shared countdownTask one second later, or hides the counter once the value
 * reaches 0.
 */
package com.dratanor.chatlist;

import android.view.View;

final class CountdownTicker implements Runnable
{
    final ChatItemView chatItemView;

    CountdownTicker(ChatItemView chatItemView)
    {
        this.chatItemView = chatItemView;
    }

    public final void run()
    {
        chatItemView.countdownSeconds -= 1;
        chatItemView.textViewSnapchatCounter.setText(String.valueOf(chatItemView.countdownSeconds));
        if (chatItemView.countdownSeconds != 0)
        {
            chatItemView.handler.postDelayed(chatItemView.countdownTask, 1000);
        }
        else
        {
            chatItemView.textViewSnapchatCounter.setVisibility(View.INVISIBLE);
        }
    }
}
