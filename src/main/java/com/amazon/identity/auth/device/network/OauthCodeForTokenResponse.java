/*
 * Token response for the OAuth code exchange, built on BaseTokenResponse, which logs the app id
 * when it is created and makes token parsing strict.
 */
package com.amazon.identity.auth.device.network;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthErrorType;
import com.amazon.identity.auth.device.token.AccessAtzToken;
import com.amazon.identity.auth.device.utils.DeviceLogger;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

class OauthCodeForTokenResponse extends BaseTokenResponse {

	private static final String LOG_TAG = OauthCodeForTokenResponse.class.getName();

	OauthCodeForTokenResponse(HttpResponse httpResponse, String appId) {
		super(httpResponse, appId);
		DeviceLogger.i(LOG_TAG, "Creating OauthCodeForTokenResponse appId=" + appId);
	}

	@Override
	final boolean validateResponse(String mainTokenName, String tokenType) {
		return false;
	}

	@Override
	public final AccessAtzToken parseAccessToken(JSONObject json) throws AuthError {
		AccessAtzToken accessAtzToken = super.parseAccessToken(json);
		// The base parser may return null. Here that becomes an AuthError of type ERROR_JSON, so
		// callers get either a token or an exception, never null.
		if (accessAtzToken == null) {
			throw new AuthError("JSON response did not contain an AccessAtzToken", AuthErrorType.ERROR_JSON);
		}
		return accessAtzToken;
	}

}
