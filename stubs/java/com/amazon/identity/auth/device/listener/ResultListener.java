// Stand-in for Login with Amazon's com.amazon.identity.auth.device.listener.ResultListener
// (outside library): the result or error of a library request.
package com.amazon.identity.auth.device.listener;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

public interface ResultListener {

    void onResult(Bundle result);

    void onError(AuthError error);
}
