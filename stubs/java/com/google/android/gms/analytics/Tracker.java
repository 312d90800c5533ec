// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (outside code, not on
// Maven Central): the tracker GoogleAnalytics hands out; the screens hold it as n.
package com.google.android.gms.analytics;

public class Tracker extends n {
}
