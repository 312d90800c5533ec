/*
 * Hit builder that records its construction in bq and sets "&t" to "exception".
 */
package com.google.android.gms.b;

public final class h extends i
{

    public h()
    {
        bq.cS().a(br.CONSTRUCT_EXCEPTION);
        h("&t", "exception");
    }
}
