/*
 * ApiError subtype that only forwards its code and message.
 */
package app.error;

import app.net.ApiError;

public final class TimeoutException extends ApiError {

  public TimeoutException(int code, String message) {
    super(code, message);
  }
}
