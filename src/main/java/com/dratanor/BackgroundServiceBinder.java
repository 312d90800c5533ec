package com.dratanor;

import android.os.Binder;

/**
 * Binder giving clients access to the background service
 */
public class BackgroundServiceBinder extends Binder {
  /**
   * Service instance
   */
  final BackgroundService service;

  private final String TAG = BackgroundServiceBinder.class.getName();

  /**
   * @param service Service instance
   */
  public BackgroundServiceBinder(BackgroundService service) {
    this.service = service;
  }

  /**
   * Update state of service
   * <br />
   * Can be:
   * <ul>
   * <li>Running (0)</li>
   * <li>Background (1)</li>
   * <li>Not logged in (2)</li>
   * </ul>
   */
  public final void updateState2() {
    // prepare runs first so that later steps act on a prepared service.
    service.prepare();

    // State codes: 0 means running in the foreground, 1 means background and 2 means not logged
    // in.
    if(service.cubo.isLoggedIn()) {
      boolean isForeground = BackgroundService.isAppInForeground(service);
      if(isForeground) {
        service.serviceState.setState((byte) 0);
        service.startWork();
        service.setForeground(true);
      } else {
        service.serviceState.setState((byte) 1);
        service.stopWork();
        service.setForeground(false);
      }
    } else {
      // When logged out the foreground flag is left unchanged; only the work is stopped.
      service.serviceState.setState((byte) 2);
      service.stopWork();
    }
  }

  /**
   * Resets state of service
   */
  public final void resetService() {
    service.reset();
  }
}
