package com.dratanor.prefs;

/**
 * Notified when a new image has been cached.
 */
public interface AdapterListener {
    /**
     * Runs on the loader's handler thread. No URL is passed, so listeners re-query the loader.
     */
    void onImageReady();
}
