// Stand-in for Login with Amazon's com.amazon.identity.auth.device.network.ProfileResponse
// (outside library): the answer to a UserProfileRequest.
package com.amazon.identity.auth.device.network;

import org.apache.http.HttpResponse;

final class ProfileResponse implements ParsedResponse {

    final HttpResponse httpResponse;

    ProfileResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }
}
