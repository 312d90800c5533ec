/*
 * ApiError with code 0 and no message, whose cause is the given exception; it also keeps the JSON
 * response.
 */
package app.error;

import app.net.ApiError;

import org.json.JSONObject;

public final class ResponseParseException extends ApiError {
  final private JSONObject response;

  public ResponseParseException(Exception e, JSONObject response) {
    super(0, null);
    initCause(e);
    this.response = response;
  }

}
