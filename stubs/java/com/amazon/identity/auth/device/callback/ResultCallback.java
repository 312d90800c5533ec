// Stand-in for Login with Amazon's com.amazon.identity.auth.device.callback.ResultCallback
// (outside library): the result or error that a task hands back to its caller.
package com.amazon.identity.auth.device.callback;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

public interface ResultCallback {

    void onResult(Bundle result);

    void onError(AuthError error);
}
