// Stand-in for Login with Amazon's
// com.amazon.identity.auth.device.authorization.AuthServiceBinder (outside library), which binds
// Amazon's authorization service; only its log tag is used here.
package com.amazon.identity.auth.device.authorization;

final class AuthServiceBinder {

    static final String LOG_TAG = AuthServiceBinder.class.getName();
}
