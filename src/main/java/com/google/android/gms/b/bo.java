/*
 * Runnable that, when run, calls co() on the pn of the held bm.
 */
package com.google.android.gms.b;

final class bo implements Runnable
{
    final bm pp;

    bo(bm holder)
    {
        pp = holder;
    }

    @Override
    public final void run()
    {
        pp.pn.co();
    }
}
