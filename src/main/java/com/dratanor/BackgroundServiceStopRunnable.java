/*
 * Stops the BackgroundService when its cubo field is set and reports that it is not logged in; a
 * null cubo leaves the service running.
 */
package com.dratanor;

final class BackgroundServiceStopRunnable
  implements Runnable
{
  final BackgroundService service;

  BackgroundServiceStopRunnable(BackgroundService paramBackgroundService)
  {
    this.service = paramBackgroundService;
  }

  @Override
  public final void run()
  {
    String str = BackgroundService.TAG;
    if ((this.service.cubo != null) && (!this.service.cubo.isLoggedIn()))
      this.service.stopSelf();
  }
}
