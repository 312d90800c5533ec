/*
 * ApiError subtype that only forwards its code and message.
 */
package app.error;

import app.net.ApiError;

public final class AuthException extends ApiError {

  public AuthException(int code, String message) {
    super(code, message);
  }
}
