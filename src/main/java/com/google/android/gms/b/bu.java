/*
 * Plain holder implementing as, with both int fields starting at -1.
 */
package com.google.android.gms.b;

final class bu
    implements as
{

    String mV;
    String mW;
    String qH;
    int qI;
    int qJ;

    bu()
    {
        qI = -1;
        qJ = -1;
    }
}
