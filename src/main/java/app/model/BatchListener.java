/*
 * Callbacks from a MessageBatch: one for batch changes and one taking two UserEntity values.
 */
package app.model;

public interface BatchListener {
    void onBatchChanged(MessageBatch messageBatch);

    void onBatchPair(UserEntity userEntity, UserEntity userEntity2);
}
