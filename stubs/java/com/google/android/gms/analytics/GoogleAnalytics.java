// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics (outside code,
// not on Maven Central): one instance a process, handing out trackers that keep their hits here.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the configuration in the given XML resource; the stand-in reads none. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
