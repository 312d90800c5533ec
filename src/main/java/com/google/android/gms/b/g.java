/*
 * Hit builder that records its construction in bq and sets "&t" to "event".
 */
package com.google.android.gms.b;

public final class g extends i
{

    public g()
    {
        bq.cS().a(br.CONSTRUCT_EVENT);
        h("&t", "event");
    }
}
