/*
 * Hit builder that records its construction in bq and sets "&t" to "transaction".
 */
package com.google.android.gms.b;

public final class k extends i
{

    public k()
    {
        bq.cS().a(br.CONSTRUCT_TRANSACTION);
        h("&t", "transaction");
    }
}
