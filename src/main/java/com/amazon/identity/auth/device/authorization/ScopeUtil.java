package com.amazon.identity.auth.device.authorization;

import android.text.TextUtils;
import com.amazon.identity.auth.device.utils.DeviceLogger;

/**
 * Utility class for building and parsing scopes.
 */
public final class ScopeUtil {
    private static final String LOG_TAG = ScopeUtil.class.getName();

    private ScopeUtil() {
        // class not instantiable
    }

    /**
     * Returns a string with the scopes in {@code parsedScopes} joined by spaces. This is a convenience
     * method equivalent to TextUtils.join(" ", parsedScopes).
     *
     * @param parsedScopes The scopes
     * @return The scopes joined by spaces
     */
    public static String joinScopes(String[] parsedScopes) {
        return TextUtils.join(" ", parsedScopes);
    }

    /**
     * Splits a full string of scopes into individual parsed scopes.
     *
     * If scopes are delimited by spaces, they will be split along spaces. Otherwise, they
     * will be split by + signs.
     *
     * @param scopeString The string containing the scopes
     * @return An array of scopes
     */
    public static String[] splitScopes(final String scopeString) {
        DeviceLogger.i(LOG_TAG, "Extracting scope string array from " + scopeString);
        // Any space makes space the only delimiter, so a mixed string like "a+b c" yields "a+b"
        // and "c".
        if (scopeString.contains(" ")) {
            // Consecutive delimiters yield empty entries; an empty input yields an empty array and
            // a null input throws.
            return TextUtils.split(scopeString, " ");
        } else {
            // The separator is a regular expression, so the plus sign has to be escaped.
            return TextUtils.split(scopeString, "\\+");
        }
    }
}
