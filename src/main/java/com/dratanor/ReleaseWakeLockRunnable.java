/*
 * Releases the static wifiLock of PushIntentHandler if it is held, then completes the wakeful
 * intent so that the receiver's wake lock is released.
 */
package com.dratanor;

import android.content.Intent;

final class ReleaseWakeLockRunnable implements Runnable {
  final PushIntentHandler service;
  private final Intent intent;

  ReleaseWakeLockRunnable(PushIntentHandler service, Intent intent) {
    this.service = service;
    this.intent = intent;
  }

  public final void run() {
    // The isHeld check keeps release from being called on a lock that is not held.
    if (PushIntentHandler.wifiLock != null && PushIntentHandler.wifiLock.isHeld()) {
      PushIntentHandler.wifiLock.release();
    }
    PeriodicBackgroundAlarmReceiver.completeWakefulIntent(intent);
  }
}
