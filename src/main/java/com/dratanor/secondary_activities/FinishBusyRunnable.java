/*
 * Finishes the busy activity when run. BusyActivity posts it with a six-second delay and cancels
 * it in onStop.
 */
package com.dratanor.secondary_activities;

final class FinishBusyRunnable
  implements Runnable
{
  final BusyActivity activity;

  FinishBusyRunnable(BusyActivity paramBusyActivity)
  {
    this.activity = paramBusyActivity;
  }

  @Override
  public final void run() {
    this.activity.finish();
  }
}
