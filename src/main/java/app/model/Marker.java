/*
 * Empty marker type, taken by ChatSession.createMarkerQueue and returned by
 * Conversation.getMarker.
 */
package app.model;

public interface Marker {
}
