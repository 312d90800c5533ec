package com.dratanor.prefs;

/**
 * Interface for classes that provide a readiness status.
 */
public interface Readiness2 {
    /**
     * Each implementation decides what counts as ready.
     */
    boolean isReady2();
}
