// Stand-in for Login with Amazon's authorization listener (obfuscated name
// com.amazon.identity.auth.device.authorization.tasks.h, AuthorizationListener): the success,
// error and cancel answers of an authorization.
package com.amazon.identity.auth.device.authorization.tasks;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

public interface h {

    /** onSuccess */
    void b(Bundle result);

    /** onError */
    void b(AuthError error);

    /** onCancel */
    void c(Bundle cause);
}
