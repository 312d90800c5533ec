/*
 * ApiError subtype that only forwards its code and message.
 */
package app.error;

import app.net.ApiError;

public final class ConnectionException extends ApiError {

  public ConnectionException(int code, String message) {
    super(code, message);
  }
}
