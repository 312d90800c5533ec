/*
 * Message batch with listeners, a size and a capacity, and flush, retry and send operations that
 * report through a ResultCallback.
 */
package app.model;

public interface MessageBatch {
    void addBatchListener(BatchListener batchListener);

    int flushBatch(ResultCallback resultCallback);

    int getCapacity();

    int getSize();

    void removeBatchListener(BatchListener batchListener);

    int retryBatch(ResultCallback r);

    int sendBatch(ResultCallback resultCallback);
}
