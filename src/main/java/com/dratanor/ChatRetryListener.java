/*
 * Watches a Storage's filter events during a push-triggered chat run and retries the run after
 * errors. onError marks a retry as pending and counts it. The next onReset either re-adds the run
 * listener or unregisters this listener and schedules timeoutTask on the owner's handler. Item and
 * filter callbacks are ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.ChatFilter;
import app.model.FilterItem;
import app.model.FilterListener;
import app.model.RunReason;
import app.model.Storage;

import java.util.ArrayList;

final class ChatRetryListener implements FilterListener {

    private int retryCount;
    private final int maxRetries;
    final PushIntentHandler owner;
    private boolean retryPending;

    private final Runnable timeoutTask;
    private final Storage sender;

    ChatRetryListener(PushIntentHandler owner, Storage sender, Runnable timeoutTask) {
        this.owner = owner;
        this.sender = sender;
        this.timeoutTask = timeoutTask;
        this.retryCount = 0;
        this.maxRetries = 3;
    }

    @Override
    public final void onItemAdded(ArrayList items, FilterItem item) {
    }

    @Override
    public final void onItemsUpdated(ArrayList items) {
    }

    @Override
    public final void onItemsRemoved(ArrayList items) {
    }

    @Override
    public final void onFilterChanged(ChatFilter filter) {
    }

    @Override
    public final void onReset() {
        // retryCount rises on each error, so the third error gives 3, which is not below 3; at
        // most two retries run. A reset with no pending error also ends here.
        if (retryPending && retryCount < maxRetries) {
            retryPending = false;
            sender.addRunListener(RunReason.PUSH_SERVICE_CHAT);
        } else {
            sender.removeFilterListener(this);
            BackgroundService.logState();
            // Removing first means an already queued timeoutTask is replaced rather than run
            // twice; it then fires 5000 ms later.
            owner.handler.removeCallbacks(timeoutTask);
            owner.handler.postDelayed(timeoutTask, 5000);
        }
    }

    @Override
    public final void onError(ApiException error) {
        retryPending = true;
        retryCount++;
    }
}
