/*
 * Handler-side step for RouletteListener.onBatchChanged: it calls getCapacity on the changed batch
 * on the handler's thread, not the listener's.
 */
package com.dratanor.chatlist;

import app.model.MessageBatch;

final class RouletteReadyRunnable implements Runnable {

    private final MessageBatch session;
    final RouletteListener listener;

    RouletteReadyRunnable(RouletteListener listener, MessageBatch session) {
        this.listener = listener;
        this.session = session;
    }

    @Override
    public final void run() {
        RouletteController controller = listener.controller;
        session.getCapacity();
    }
}
