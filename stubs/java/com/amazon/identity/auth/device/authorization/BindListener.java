// Stand-in for Login with Amazon's com.amazon.identity.auth.device.authorization.BindListener
// (outside library): the outcome of binding the authorization service.
package com.amazon.identity.auth.device.authorization;

import android.os.IInterface;

interface BindListener {

    void onConnected(IInterface service);

    void onFailed();
}
