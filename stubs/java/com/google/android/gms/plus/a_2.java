// Stand-in for Google Play services' Google+ client (obfuscated name com.google.android.gms.plus.a,
// PlusClient): it only holds the client implementation (plus.internal.g) that its callers drive.
package com.google.android.gms.plus;

import com.google.android.gms.plus.internal.g;

public class a_2 {

    public final g HT;

    public a_2(g client) {
        this.HT = client;
    }
}
