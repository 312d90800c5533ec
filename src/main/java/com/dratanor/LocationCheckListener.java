package com.dratanor;

/**
 * Told by the welcome screen that it is done, so the host can check whether a location is known.
 */
public interface LocationCheckListener {

    /**
     * This only signals; the host decides what to do when no location is known.
     */
    void onLocationChecked();
}
