// Stand-in for Login with Amazon's com.amazon.identity.auth.device.network.BaseTokenResponse
// (outside library): a token answer of Amazon's service for an app; the access token is the
// JSON's "access_token", null when absent.
package com.amazon.identity.auth.device.network;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.token.AccessAtzToken;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

abstract class BaseTokenResponse implements ParsedResponse {

    final HttpResponse httpResponse;

    final String appId;

    BaseTokenResponse(HttpResponse httpResponse, String appId) {
        this.httpResponse = httpResponse;
        this.appId = appId;
    }

    abstract boolean validateResponse(String mainTokenName, String tokenType);

    public AccessAtzToken parseAccessToken(JSONObject json) throws AuthError {
        String token = json.optString("access_token", null);
        return token == null ? null : new AccessAtzToken(token, appId);
    }
}
