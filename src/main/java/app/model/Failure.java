/*
 * Serializable failure record exposing a description string and a Throwable cause.
 */
package app.model;

import java.io.Serializable;

public interface Failure extends Serializable {
    String getDescription();
    Throwable getCause();
}
