// Stand-in for Login with Amazon's
// com.amazon.identity.auth.device.authorization.DeregistrationRequests (outside library), which
// would deregister an app with Amazon's service: no app is ever registered here, so there is
// nothing to deregister and the request succeeds with an empty result.
package com.amazon.identity.auth.device.authorization;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.listener.ResultListener;

public final class DeregistrationRequests {

    private DeregistrationRequests() {
    }

    public static void deregister(Context context, String packageName, ResultListener listener) {
        listener.onResult(new Bundle());
    }
}
