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
    service.configureChatFilters();

    // State codes: 0 means running in the foreground, 1 means background and 2 means not logged
    // in.
    if(service.cubo.isLoggedIn()) {
      boolean isForeground = BackgroundService.isInForeground(service);
      if(isForeground) {
        service.serviceSession.setMode((byte) 0);
        service.updateLiveStatus(true);
        service.controlManager.setGuiVisible2(true);
      } else {
        service.serviceSession.setMode((byte) 1);
        service.updateLiveStatus(false);
        service.controlManager.setGuiVisible2(false);
      }
    } else {
      // When logged out the foreground flag is left unchanged; only the work is stopped.
      service.serviceSession.setMode((byte) 2);
      service.updateLiveStatus(false);
    }
  }

  /**
   * Resets state of service
   */
  public final void resetService() {
    service.serviceSession.reset();
  }
}
