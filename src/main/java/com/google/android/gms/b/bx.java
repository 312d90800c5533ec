/*
 * Rate limiter for the operation named by qT: each cr() call earns back one credit per qO
 * milliseconds, capped at qP, and spends one credit if it can. It starts with the full 60 credits,
 * and when refused it logs a warning through s.G.
 */
package com.google.android.gms.b;

final class bx
    implements x
{

    private double qQ;
    private final Object qS = new Object();
    private final long qO;
    private final String qT;
    private final int qP = 60;
    private long qR;

    private bx(String s)
    {
        qO = 2000L;
        qT = s;
        qQ = qP;
    }

    /**
     * The byte argument is ignored.
     */
    public bx(String s, byte byte0)
    {
        this(s);
    }

    // Token bucket: refills over time up to qP tokens, each call consumes one.
    @Override
    public final boolean cr()
    {
        boolean flag = false;
        synchronized (qS)
        {
            long l = System.currentTimeMillis();
            if (qQ < (double)qP)
            {
                // Example: with qQ at 0 and 3000 ms since the last call, d is 1.5, so qQ becomes
                // 1.5, the call passes, and 0.5 is left.
                double d = (double)(l - qR) / (double)qO;
                if (d > 0.0D)
                    qQ = Math.min(qP, d + qQ);
            }
            // qR moves on every call, including while full, so idle time at the cap earns nothing
            // extra.
            qR = l;
            if (qQ >= 1.0D)
            {
                qQ = qQ - 1.0D;
                flag = true;
            } else
            {
                s.G((new StringBuilder()).append("Excessive ").append(qT).append(" detected; call ignored.").toString());
            }
        }
        return flag;
    }
}
