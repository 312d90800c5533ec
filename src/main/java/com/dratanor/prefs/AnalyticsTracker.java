/*
 * Static helpers that, while the shared enabled flag is set, check their arguments for null, fill
 * a builder from g, k or j (or, for screen views, the tracker itself) with fixed keys, and pass
 * the result of cf() to tracker.c. When the flag is off, every send method returns at once, so
 * null arguments are not rejected either. The three builder-based methods pass null for &cd on the
 * tracker before sending, while sendScreenView stores the screen name under that key.
 */
package com.dratanor.prefs;

import com.google.android.gms.b.f;
import com.google.android.gms.b.g;
import com.google.android.gms.b.j;
import com.google.android.gms.b.k;
import com.google.android.gms.analytics.n;

/**
 * Wrapper for Google Analytics.
 */
public final class AnalyticsTracker {
    /**
     * Process-wide switch shared by all callers; it starts true, so sending works until
     * setEnabled(false) is called.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void sendScreenView(n tracker, String screenName, boolean loggedIn) {
        if(enabled) {
            if (tracker == null) throw new NullPointerException("Tracker can't be null.");
            if (screenName == null) throw new NullPointerException("Screen name can't be null.");

            // Signed-out users get the screen name with a fixed suffix, e.g. "Home" is sent as
            // "Home_UserSignedOut".
            if (loggedIn) {
                tracker.set("&cd", screenName);
            } else {
                // Capacity 14 is the length of "_UserSignedOut", so the builder does not need to
                // grow.
                StringBuilder sb = new StringBuilder(screenName.length() + 14);
                tracker.set("&cd", sb.append(screenName).append("_UserSignedOut").toString());
            }

            tracker.c(new f().cf());
        }
    }

    public static void sendEvent(n tracker, String categoryId, String actionId) {
        if(enabled) {
            if (tracker == null) throw new NullPointerException("Tracker can't be null.");
            if (categoryId == null) throw new NullPointerException("Category ID can't be null.");
            if (actionId == null) throw new NullPointerException("Action ID can't be null.");

            tracker.set("&cd", null);

            g builder = new g();
            builder.h("&ec", categoryId);
            builder.h("&ea", actionId);
            builder.h("&el", null);

            tracker.c(builder.cf());
        }
    }

    public static void sendTransaction(n tracker, String id, String affiliation, double revenue) {
        if(enabled) {
            if (tracker == null) throw new NullPointerException("Tracker can't be null.");
            if (id == null) throw new NullPointerException("Transaction ID can't be null.");
            if (affiliation == null) throw new NullPointerException("Affilation can't be null.");

            tracker.set("&cd", null);

            k builder = new k();
            builder.h("&ti",id);
            builder.h("&ta",affiliation);
            // Revenue goes as Double.toString text, e.g. 4.99 becomes "4.99"; &tt and &ts are
            // always the string "0.0".
            builder.h("&tr",Double.toString(revenue));
            builder.h("&tt",Double.toString(0.00d));
            builder.h("&ts",Double.toString(0.00d));
            builder.h("&cu",null);

            tracker.c(builder.cf());
        }
    }

    public static void sendTransactionItem(n tracker, String id, String name, String sku, double revenue) {
        if(enabled) {
            if (tracker == null) throw new NullPointerException("Tracker can't be null.");
            if (id == null) throw new NullPointerException("Transaction ID can't be null.");
            if (name == null) throw new NullPointerException("Name can't be null.");
            if (sku == null) throw new NullPointerException("SKU can't be null.");

            tracker.set("&cd", null);

            j builder = new j();
            builder.h("&ti",id);
            builder.h("&in",name);
            builder.h("&ic",sku);
            builder.h("&iv",null);
            builder.h("&ip",Double.toString(revenue));
            // The quantity text is always "1", and the revenue argument goes under &ip.
            builder.h("&iq",Long.toString(1));
            builder.h("&cu",null);

            tracker.c(builder.cf());
        }
    }

}
