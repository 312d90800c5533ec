// Stand-in for Google Play services' Google+ client builder (obfuscated name
// com.google.android.gms.plus.b, PlusClient.Builder): holds the context, both listeners and the
// session options (plus.internal.j) that its caller fills in.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.plus.internal.j;

public class b {

    public final Context mContext;

    public final c HU;

    public final d HV;

    public final j HW = new j();

    public b(Context context, c connectionCallbacks, d connectionFailedListener) {
        this.mContext = context;
        this.HU = connectionCallbacks;
        this.HV = connectionFailedListener;
    }
}
