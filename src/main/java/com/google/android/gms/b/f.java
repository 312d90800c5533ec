/*
 * Hit builder that records its construction in bq and sets "&t" to "appview".
 */
package com.google.android.gms.b;

public final class f extends i
{

    public f()
    {
        bq.cS().a(br.CONSTRUCT_APP_VIEW);
        h("&t", "appview");
    }
}
