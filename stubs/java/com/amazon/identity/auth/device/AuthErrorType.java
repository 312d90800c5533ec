// Stand-in for Login with Amazon's error types (outside library): the kinds of AuthError its
// callers raise.
package com.amazon.identity.auth.device;

public enum AuthErrorType {
    ERROR_ACCESS_DENIED,
    ERROR_JSON
}
