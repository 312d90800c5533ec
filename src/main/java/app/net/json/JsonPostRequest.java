/*
 * POST request that sends a JSONObject as the body, then reverses the alphanumeric rotation of the
 * reply and parses it into a JSONObject for the listener.
 */
package app.net.json;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPostRequest extends BaseJsonRequest {
    public JsonPostRequest(String url, JSONObject jsonRequest, Response.Listener Listener, Response.ErrorListener errorListener) {
        // A null jsonRequest becomes a null body, so getBody returns null.
        super(url, jsonRequest == null ? null : jsonRequest.toString(), Listener, errorListener);
    }

    @Override
    protected final Response parseNetworkResponse(NetworkResponse response) {
        // rotateAlphanumeric rewrites response.data in place, so after this call the array holds
        // the restored bytes.
        try {
            // The response body arrives rotated and is shifted back before parsing.
            String jsonString = new String(rotateAlphanumeric(response.data, -this.rotation), HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(jsonString);
            // Cache headers taken from the response decide how Volley may cache the parsed
            // JSONObject.
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e2) {
            // A reply that does not parse as a JSON object becomes a ParseError instead of a
            // success.
            return Response.error(new ParseError(e2));
        }
    }
}
