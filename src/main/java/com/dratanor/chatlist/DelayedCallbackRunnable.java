/*
 * Runnable that passes the owning QuestionnaireAdapter's completionPercent to its callback, and
 * skips the call when no callback is set.
 */
package com.dratanor.chatlist;

final class DelayedCallbackRunnable implements Runnable {
    
    final QuestionnaireAdapter owner;

    DelayedCallbackRunnable(QuestionnaireAdapter owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.callback != null)
            owner.callback.onValue(owner.completionPercent());
    }
}
