package app.net;

import com.a.b.m;

import java.util.Map;

/**
 * Copy of a network response.
 */
@SuppressWarnings("UnusedDeclaration")
public final class CachedResponse extends m {

    /**
     * Private so that every instance is built from an existing response by the public copy
     * constructor.
     */
    private CachedResponse(int statusCode, byte[] data, Map<String, String> headers,
                           boolean notModified) {
        super(statusCode, data, headers, notModified);
    }

    public CachedResponse(m source) {
        // Copies status code, body bytes, headers and the not-modified flag field by field from
        // the source.
        this(source.statusCode, source.kO, source.ln, source.lo);
    }
}
