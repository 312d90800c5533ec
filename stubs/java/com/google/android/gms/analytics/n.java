// Stand-in for Google Analytics' tracker (com.google.android.gms.analytics.n, the obfuscated name
// of Tracker; outside code, not on Maven Central). A plain stand-in: nothing leaves the machine,
// the tracker keeps each hit it is sent, with the values set on it, in order.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class n {

    private final Map<String, String> values = new HashMap<String, String>();

    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    /** Sets a value that every later hit carries; a null value removes it. */
    public void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** Sends a hit (send): the tracker's values overlaid with the hit's own non-null ones. */
    public void c(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(values);
        for (Map.Entry<String, String> e : hit.entrySet()) {
            if (e.getValue() != null) {
                sent.put(e.getKey(), e.getValue());
            }
        }
        hits.add(sent);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
