/*
 * Subclass of at, built from the given Context and a new bt.
 */
package com.google.android.gms.b;

import android.content.Context;

final class bs extends at
{
    public bs(Context context)
    {
        super(context, new bt());
    }
}
