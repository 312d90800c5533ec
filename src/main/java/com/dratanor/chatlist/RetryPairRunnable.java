/*
 * Repeats the next-user request by calling batch.flushBatch with the controller's
 * nextUserListener; PairStatusRunnable schedules it 3 s after a search request is delivered.
 */
package com.dratanor.chatlist;

final class RetryPairRunnable implements Runnable {

    final RouletteController controller;

    RetryPairRunnable(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.batch.flushBatch(controller.nextUserListener);
    }
}
