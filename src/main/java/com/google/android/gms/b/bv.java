/*
 * Holds the two constructor longs, with qK starting null and qN set to "https:".
 */
package com.google.android.gms.b;

final class bv
{
    String qK;
    final long qM;
    String qN = "https:";
    final long qL;

    bv(long time, long interval)
    {
        qK = null;
        qL = time;
        qM = interval;
    }
}
