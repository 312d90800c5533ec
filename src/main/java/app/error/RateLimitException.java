/*
 * ApiError subtype that only forwards its code and message.
 */
package app.error;

import app.net.ApiError;

public final class RateLimitException extends ApiError {

  public RateLimitException(int code, String message) {
    super(code, message);
  }
}
