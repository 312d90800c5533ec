// Stand-in for Login with Amazon's
// com.amazon.identity.auth.device.authorization.BaseServiceInterface (outside library): names the
// service to bind and wraps its binder.
package com.amazon.identity.auth.device.authorization;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BaseServiceInterface {

    public abstract Class getServiceClass();

    public abstract IInterface wrapBinder(IBinder binder);
}
