// Stand-in for Google Analytics' internal service holder (com.google.android.gms.b.bm, outside
// code): bo and bp run the connect (co) and disconnect (cu) of the service it holds.
package com.google.android.gms.b;

final class bm {

    interface a {
        void co();

        void cu();
    }

    final a pn;

    bm(a service) {
        pn = service;
    }
}
