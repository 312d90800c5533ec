// Stand-in for the IPC stub of Login with Amazon's authorization service (outside library): gives
// the interface a binder offers under this descriptor, if any.
package com.amazon.identity.auth.device.authorization;

import android.os.IBinder;
import android.os.IInterface;

final class ServiceInterfaceStub {

    static final String DESCRIPTOR = "com.amazon.identity.auth.device.authorization.AuthorizationService";

    private ServiceInterfaceStub() {
    }

    static IInterface asInterface(IBinder binder) {
        return binder.queryLocalInterface(DESCRIPTOR);
    }
}
