/*
 * Process-wide singleton that records each br type reported through a(), keeping it two ways: a
 * sorted set that cT() packs into a bitmask string, and a running log that cU() returns as one
 * character per call, in call order. While h(true) is in force, a() records nothing. Every method
 * synchronizes on the single instance, so callers on any thread share the same set and log.
 */
package com.google.android.gms.b;

import java.util.SortedSet;
import java.util.TreeSet;

final class bq
{
    private static final bq pt = new bq();
    private boolean ps;
    private SortedSet pq;
    private StringBuilder pr;

    private bq()
    {
        pq = new TreeSet();
        pr = new StringBuilder();
        ps = false;
    }

    public static bq cS()
    {
        return pt;
    }

    public final synchronized void a(br type)
    {
        if (!ps)
        {
            pq.add(type);
            // The ordinal indexes the 64-character table, so any br ordinal of 64 or more would
            // make charAt throw.
            int i = type.ordinal();
            StringBuilder stringbuilder = pr;
            char c = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(i);
            stringbuilder.append(c);
        }
    }

    // Packs the recorded ordinals into a bitmask, six bits per output character.
    public final synchronized String cT()
    {
        StringBuilder stringbuilder = new StringBuilder();
        int i = 0;
        int j = 6;
        while (pq.size() > 0)
        {
            Object obj = (br)pq.first();
            pq.remove(obj);
            int k = ((br) (obj)).ordinal();
            // A character is emitted each time the ordinal passes the current six-bit group, even
            // for a group with no bits set. For ordinals 0 and 13: i becomes 1, then 13 emits 'B'
            // and 'A', and the end emits 'C', giving "BAC".
            while (k >= j)
            {
                stringbuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(i));
                j += 6;
                i = 0;
            }
            i += 1 << ((br) (obj)).ordinal() % 6;
        }
        // An empty set still yields "A", so the result is never empty.
        if (i > 0 || stringbuilder.length() == 0)
            stringbuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(i));
        pq.clear();
        return stringbuilder.toString();
    }

    public final synchronized String cU()
    {
        // The dot is added only when something was logged, and the log restarts empty after each
        // call.
        if (pr.length() > 0)
            pr.insert(0, ".");
        String s = pr.toString();
        pr = new StringBuilder();
        return s;
    }

    public final synchronized void h(boolean flag)
    {
        ps = flag;
    }
}
