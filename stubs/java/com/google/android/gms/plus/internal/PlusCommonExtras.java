// Stand-in for Google Play services' com.google.android.gms.plus.internal.PlusCommonExtras: the
// extras of a Google+ session; nothing reads them here.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
}
