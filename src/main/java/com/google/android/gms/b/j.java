/*
 * Hit builder that records its construction in bq and sets "&t" to "item".
 */
package com.google.android.gms.b;

public final class j extends i
{

    public j()
    {
        bq.cS().a(br.CONSTRUCT_ITEM);
        h("&t", "item");
    }
}
