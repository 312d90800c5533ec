// Stand-in for Google Play services' Google+ session options (obfuscated name
// com.google.android.gms.plus.internal.j) that the client builder (plus.b) hands out.
package com.google.android.gms.plus.internal;

import java.util.ArrayList;

public class j {

    /** account name */
    public String xD;

    /** scopes */
    public final ArrayList<String> Il = new ArrayList<String>();

    /** visible activities */
    public String[] Im;

    /** required features */
    public String[] If;

    /** package name for auth */
    public String Ig;

    /** calling package name */
    public String Ih;

    /** application name */
    public String Ii;

    public PlusCommonExtras Ik;
}
