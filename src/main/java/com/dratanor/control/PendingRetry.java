/*
 * Delayed retry for a batch whose sender data was missing. It removes itself from the notifier's
 * pending list and then reprocesses the same batch.
 */
package com.dratanor.control;

final class PendingRetry implements Runnable {
	private final NotificationBatch batch;
	final ChatNotifier controller;

	PendingRetry(ChatNotifier controller, NotificationBatch batch) {
		this.controller = controller;
		this.batch = batch;
	}

	@Override
	public final void run(){
		controller.pendingRetries.remove(this);
		controller.processBatch(batch);
	}
}
