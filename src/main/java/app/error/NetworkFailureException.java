/*
 * ApiError subtype that only forwards its code and message.
 */
package app.error;

import app.net.ApiError;

public final class NetworkFailureException extends ApiError {

  public NetworkFailureException(int code, String message) {
    super(code, message);
  }
}
