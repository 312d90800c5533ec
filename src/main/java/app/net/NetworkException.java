package app.net;

import app.model.ApiException;

/**
 * Base exception for errors related to communication with the server.
 */
public class NetworkException extends ApiException {

    /**
     * @param cachedResponse
     *            the server response that caused the error
     */
    public NetworkException(CachedResponse cachedResponse) {
        // Wraps the copied response so the caller can still read status, body and headers of the
        // reply that caused the failure.
        super(cachedResponse);
    }

    /**
     * Creates an exception with a message.
     *
     * @param message
     *            the message describing the error
     * @param cause
     *            exception that caused this one
     */
    public NetworkException(String message, Throwable cause) {
        // Used when no response exists, for example when the request itself failed before reaching
        // the server.
        super(message, cause);
    }
}
