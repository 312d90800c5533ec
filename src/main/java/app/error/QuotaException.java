/*
 * ApiError subtype that only forwards its code and message.
 */
package app.error;

import app.net.ApiError;

public final class QuotaException extends ApiError {

  public QuotaException(int code, String message) {
    super(code, message);
  }
}
