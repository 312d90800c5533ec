/*
 * Periodically adds a clean-tables request to the shared storage queue, posts the storage's
 * queue-processing task to its handler so the queue is drained, then reposts itself on that
 * handler.
 */
package app.user;

import app.offline.db.DbRequest;

final class RepeatingEnqueueTask implements Runnable {
    final OfflineStorage helper;

    RepeatingEnqueueTask(OfflineStorage storage) {
        this.helper = storage;
    }

    @Override
    public final void run() {
        DbRequest request = DbRequest.forCleanTables();
        this.helper.queue.offer(request);
        this.helper.handler.post(this.helper.processQueueTask);
        // reschedule itself every six hours
        this.helper.handler.postDelayed(this, 21600000L);
    }
}
