/*
 * Creates a MessageQueue for a UserEntity or for a Marker, and offers a reset.
 */
package app.model;

public interface ChatSession {
    MessageQueue createMessageQueue(UserEntity userEntity);

    MessageQueue createMarkerQueue(Marker marker);

    void reset();
}
