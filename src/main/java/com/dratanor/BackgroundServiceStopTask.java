/*
 * Hides the control manager's GUI when one exists. When a service session exists, it also sets the
 * session's mode, schedules the service's alarm and reports live status as off.
 */
package com.dratanor;

final class BackgroundServiceStopTask implements Runnable {
    final BackgroundService service;

    BackgroundServiceStopTask(final BackgroundService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        final String tag = BackgroundService.TAG;
        if (service.controlManager != null) {
            this.service.controlManager.setGuiVisible2(false);
        }
        if (this.service.serviceSession != null) {
            this.service.serviceSession.setMode((byte) 1);
            this.service.scheduleAlarm();
            this.service.updateLiveStatus(false);
        }
    }
}
