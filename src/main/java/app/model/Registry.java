/*
 * Registers and unregisters Registrable objects, and returns a Registrable.
 */
package app.model;

public interface Registry {
    Registrable getRegistrable();

    void register(Registrable registrable);

    void unregister(Registrable registrable);
}
