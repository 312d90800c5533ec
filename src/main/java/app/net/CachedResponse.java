/*
 * Wraps an existing Volley NetworkResponse in a new object of this type, passing on its status
 * code, body bytes, headers and not-modified flag.
 */
package app.net;

import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * Copy of a network response.
 */
@SuppressWarnings("UnusedDeclaration")
public final class CachedResponse extends NetworkResponse {

    private CachedResponse(int statusCode, byte[] data, Map<String, String> headers,
                           boolean notModified) {
        super(statusCode, data, headers, notModified);
    }

    public CachedResponse(NetworkResponse source) {
        this(source.statusCode, source.data, source.headers, source.notModified);
    }
}
