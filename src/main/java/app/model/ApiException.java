/*
 * Checked exception for API failures. Only the CachedResponse constructor sets error; the other
 * two leave it null, so readers must check it for null.
 */
package app.model;

import app.net.CachedResponse;

public class ApiException extends Exception
{
    public final CachedResponse error;

    public ApiException()
    {
        this.error = null;
    }

    public ApiException(CachedResponse error)
    {
        this.error = error;
    }

    public ApiException(String message, Throwable cause)
    {
        super(message, cause);
        this.error = null;
    }
}
