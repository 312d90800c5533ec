/*
 * NetworkException subtype that passes its cached response straight to the parent.
 */
package app.error;

import app.net.CachedResponse;
import app.net.NetworkException;

public final class CauseWrapperException extends NetworkException {
  public CauseWrapperException(CachedResponse cachedResponse) {
    super(cachedResponse);
  }
}
