// Stand-in for Google Analytics' internal configuration reader base (com.google.android.gms.b.at,
// outside code): keeps the context to read from and the builder it fills.
package com.google.android.gms.b;

import android.content.Context;

class at {

    final Context mContext;
    final bt oV;

    at(Context context, bt builder) {
        mContext = context;
        oV = builder;
    }
}
