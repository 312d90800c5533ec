// Stand-in for Login with Amazon's API listener (obfuscated name
// com.amazon.identity.auth.device.e.a, APIListener): the success and error answers of a call.
package com.amazon.identity.auth.device.e;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

public interface a_2 {

    /** onSuccess */
    void b(Bundle result);

    /** onError */
    void b(AuthError error);
}
