package app.net;

import app.model.ApiException;

/**
 * Representation of an error as received from the server.
 */
@SuppressWarnings("UnusedDeclaration")
public class ApiError extends ApiException {
    /**
     * Error code.
     */
    private int code;
    /**
     * Description of this error.
     */
    private String details;

    /**
     * @param code
     *            the error code
     * @param details
     *            the description of error
     */
    public ApiError(int code, String details) {
        // Code and details are set once here and never changed by this class.
        this.code = code;
        this.details = details;
    }

    /**
     * @return the code of error
     */
    public final int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Example output: "app.net.ApiError code 404; details: not found"; the details text may be
        // null and then prints as "null".
        return getClass().getName() + " code " + code + "; details: " + details;
    }
}
