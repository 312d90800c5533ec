/*
 * Change callback with no arguments, registered through Store.addStoreListener.
 */
package app.model;

public interface Listener {
    void onStoreChanged();
}
