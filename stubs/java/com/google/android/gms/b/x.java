// Stand-in for Google Analytics' internal rate limiter interface (com.google.android.gms.b.x,
// outside code), which bx implements.
package com.google.android.gms.b;

interface x {

    /** True when one more call may go through now. */
    boolean cr();
}
