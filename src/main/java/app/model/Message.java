/*
 * Base message with an id, sender name, time and text, boxed partner and group ids, and a
 * byte-based accepts test.
 */
package app.model;

public interface Message {
    boolean accepts(byte b);

    long getID();

    String getSenderName();

    long getTime();

    String getText();

    Long getPartnerId();

    Long getGroupId();
}
