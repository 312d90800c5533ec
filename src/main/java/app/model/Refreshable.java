/*
 * Anything that can be updated through a no-argument refresh call.
 */
package app.model;

public interface Refreshable {
    void refresh();
}
