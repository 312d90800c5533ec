/*
 * Wraps a single value, returned as a plain Object.
 */
package app.model;

public interface Item {
    Object getValue();
}
