// Stand-in for Login with Amazon's com.amazon.identity.auth.device.network.BaseRequest (outside
// library): builds a request to Amazon's service at https://<resolveHost><getPath> with its
// headers. Sending it is not part of this stand-in: that service is not reachable here.
package com.amazon.identity.auth.device.network;

import android.os.Bundle;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class BaseRequest {

    private final Bundle options;

    private HttpRequestBase request;

    protected BaseRequest(String region, String marketPlace, String appId, Bundle options) {
        this.options = options;
    }

    protected abstract void onPreRequest();

    protected abstract ParsedResponse parseResponse(HttpResponse response);

    public abstract HttpRequestBase createRequest();

    protected abstract void onRequestError();

    protected abstract void onResponseStart();

    public abstract String resolveHost(Bundle options);

    public abstract String getPath();

    public abstract String getDomain();

    /** Creates the request; subclasses add their headers after this. */
    public void prepareRequest() {
        onPreRequest();
        request = createRequest();
    }

    protected final void addHeader(Header header) {
        request.addHeader(header);
    }

    protected final String getRequestUrl() {
        return "https://" + resolveHost(options) + getPath();
    }
}
