// Stand-in for Login with Amazon's com.amazon.identity.auth.device.token.AccessAtzToken (outside
// library): an access token granted to an app.
package com.amazon.identity.auth.device.token;

public class AccessAtzToken {

    private final String token;

    private final String appId;

    public AccessAtzToken(String token, String appId) {
        this.token = token;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "AccessAtzToken{appId=" + appId + "}";
    }
}
