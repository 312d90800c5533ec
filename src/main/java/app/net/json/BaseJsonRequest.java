/*
 * Volley POST request base that sends a string body as UTF-8, with its ASCII letters and digits
 * rotated by rotation, and passes parsed responses to the stored listener. Subclasses implement
 * parseNetworkResponse and reverse the rotation there by calling rotateAlphanumeric with the
 * negated amount. The rotation works modulo each range's size, so a shift of +n followed by -n
 * restores the original bytes.
 */
package app.net.json;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

public abstract class BaseJsonRequest extends Request {
    /**
     * Evaluates to application/json; charset=utf-8, and both content-type accessors return it.
     */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    private final Response.Listener Listener;
    private final String body;
    final int rotation;

    public BaseJsonRequest(String url, String body, Response.Listener Listener, Response.ErrorListener errorListener) {
        // Volley method code 1 is POST, so the bytes from getBody form the request body.
        super(1, url, errorListener);
        this.Listener = Listener;
        this.body = body;
        // With 60, letters move 60 mod 26 = 8 places and digits move 60 mod 10 = 0 places, so
        // digits come out unchanged.
        rotation = 60;
    }

    @Override
    protected final void deliverResponse(Object obj) {
        this.Listener.onResponse(obj);
    }

    @Override
    public final String getPostBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public final byte[] getPostBody() {
        return getBody();
    }

    @Override
    public final String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public final byte[] getBody() {
        byte[] result = null;
        try {
            String str = this.body;
            if (str != null) {
                // getBytes returns a new array on each call, so rotating it in place leaves body
                // untouched; a null body keeps the result null.
                result = rotateAlphanumeric(str.getBytes("utf-8"), this.rotation);
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[]{this.body, "utf-8"});
        }
        return result;
    }

    // Shifts ASCII letters and digits in place by the given amount, wrapping around within each range.
    static byte[] rotateAlphanumeric(byte[] bytes, int shift) {
        if (bytes != null) {
            for (int index = 0; index < bytes.length; index++) {
                byte current = bytes[index];
                int low;
                int high;
                if (current >= 97 && current <= 122) {
                    low = 97;
                    high = 122;
                } else if (current >= 65 && current <= 90) {
                    high = 90;
                    low = 65;
                } else if (current >= 48 && current <= 57) {
                    high = 57;
                    low = 48;
                } else {
                    high = 0;
                    low = 0;
                }
                // Zero bounds mark bytes outside the three ranges, such as spaces, punctuation and
                // the negative bytes of multi-byte UTF-8 characters, and those bytes stay
                // unchanged.
                if (low != high) {
                    int shifted = current + shift;
                    if (shifted < low) {
                        // Wraps downward: 'i' (105) shifted by -60 gives 45, then 122 - (77 % 26 =
                        // 25) = 97, which is 'a'.
                        shifted = high - (high - shifted) % (high - low + 1);
                    } else if (shifted > high) {
                        // Wraps upward: 'a' (97) shifted by 60 gives 157, then (60 % 26 = 8) + 97
                        // = 105, which is 'i'.
                        shifted = (shifted - low) % (high - low + 1) + low;
                    }
                    bytes[index] = (byte) shifted;
                }
            }
            return bytes;
        }
        return bytes;
    }
}
