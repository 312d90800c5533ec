package com.dratanor;

final class BackgroundServiceStopTask implements Runnable {
    final BackgroundService service;

    BackgroundServiceStopTask(final BackgroundService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        final String tag = BackgroundService.TAG;
        // Stops the heartbeat first. If a connection exists, it sends command byte 1 before
        // disconnecting and marks the service stopped.
        if (service.heartbeat != null) {
            this.service.heartbeat.setRunning(false);
        }
        if (this.service.connection != null) {
            this.service.connection.sendCommand((byte) 1);
            this.service.disconnect();
            this.service.updateState(false);
        }
    }
}
