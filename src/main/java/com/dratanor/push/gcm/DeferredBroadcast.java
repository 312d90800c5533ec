/*
 * Runnable that ends the wakeful work for one GCM intent by calling completeWakefulIntent on it.
 * BackgroundIntentHandler posts it with a delay, and RetryCallback reschedules it.
 */
package com.dratanor.push.gcm;

import android.content.Intent;

final class DeferredBroadcast implements Runnable {
    private final Intent intent;

    DeferredBroadcast(BackgroundIntentHandler owner, final Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    final BackgroundIntentHandler owner;

    @Override
    public final void run() {
        // Releases the wake lock held for this intent
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
