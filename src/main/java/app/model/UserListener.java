/*
 * Callback receiving the changed UserEntity, registered through UserEntity.addUserListener.
 */
package app.model;

public interface UserListener {
    void onUserChanged(UserEntity userEntity);
}
