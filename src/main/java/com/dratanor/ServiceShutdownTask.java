/*
 * Runnable that destroys the background service's live update service when run, so callers can
 * schedule that teardown on a handler.
 */
package com.dratanor;

final class ServiceShutdownTask implements Runnable {

    final BackgroundService service;

    ServiceShutdownTask(BackgroundService backgroundService) {
        this.service = backgroundService;
    }

    @Override
    public final void run() {
        service.liveUpdateService.destroy();
    }
}
