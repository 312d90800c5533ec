/*
 * ApiError subtype that only forwards its code and message.
 */
package app.error;

import app.net.ApiError;

public final class ServerException extends ApiError {

  public ServerException(int code, String message) {
    super(code, message);
  }
}
