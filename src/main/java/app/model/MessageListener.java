/*
 * Receives plain messages, group messages, and ActivityState changes for a UserEntity.
 */
package app.model;

public interface MessageListener {
    void onMessage(Message message);

    void onGroupMessage(GroupMessage groupMessage);

    void onActivityChanged(ActivityState activityState, UserEntity userEntity);
}
