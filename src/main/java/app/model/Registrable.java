/*
 * Reports through isRegistered whether the object is registered.
 */
package app.model;

public interface Registrable {
    boolean isRegistered();
}
