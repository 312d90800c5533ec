package app.util;

/**
 * Marks the SDK objects that the live update cycle holds and works with.
 */
public interface LiveUpdateHost {
}
