/*
 * Runnable that, when run, calls cu() on the pn of the held bm.
 */
package com.google.android.gms.b;

final class bp
    implements Runnable
{

    final bm pp;

    bp(bm holder)
    {
        pp = holder;
    }

    @Override
    public final void run()
    {
        pp.pn.cu();
    }
}
