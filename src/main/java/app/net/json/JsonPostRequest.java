package app.net.json;

import com.a.b.a.h;
import com.a.b.m;
import com.a.b.o;
import com.a.b.t;
import com.a.b.u;
import com.a.b.v;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPostRequest extends BaseJsonRequest {
    public JsonPostRequest(String url, JSONObject jsonRequest, v Listener, u errorListener) {
        super(url, jsonRequest == null ? null : jsonRequest.toString(), Listener, errorListener);
    }

    @Override
    protected final t a(m response) {
        try {
            // The response body arrives rotated and is shifted back before parsing.
            String jsonString = new String(rotateAlphanumeric(response.kO, -this.rotation), h.a(response.ln));
            JSONObject json = new JSONObject(jsonString);
            return t.a(json, h.b(response));
        } catch (UnsupportedEncodingException e) {
            return t.d(new o(e));
        } catch (JSONException e2) {
            return t.d(new o(e2));
        }
    }
}
