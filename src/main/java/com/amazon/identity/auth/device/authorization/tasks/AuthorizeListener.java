/*
 * Extends ResultListener with one extra method, onSuccess, which receives a Bundle.
 */
package com.amazon.identity.auth.device.authorization.tasks;

import android.os.Bundle;

import com.amazon.identity.auth.device.listener.ResultListener;

public interface AuthorizeListener
extends ResultListener {
    public void onSuccess(Bundle bundle);
}
