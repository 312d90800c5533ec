/*
 * Builds an authenticated GET for the user profile. prepareRequest adds a bearer Authorization
 * header from the given access token, resolveHost picks an api host for the current stage, and
 * parseResponse wraps the reply in a ProfileResponse. To choose the host, the request reads the
 * app's own manifest meta-data through the stored Context, which can switch StageConfig to a
 * forced stage before the host is built.
 */
package com.amazon.identity.auth.device.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amazon.identity.auth.device.Stage;
import com.amazon.identity.auth.device.authorization.DeregistrationRequests;
import com.amazon.identity.auth.device.utils.DeviceLogger;
import com.amazon.identity.auth.device.utils.StageConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;

public final class UserProfileRequest extends BaseRequest {
	private static final String LOG_TAG = DeregistrationRequests.class.getName();
	private String accessToken;
	private final Context mContext;

	public UserProfileRequest(final String region, final String marketPlace, final String appId, final Bundle options, final String accessToken, final Context context) {
		super(region, marketPlace, appId, options);

		this.accessToken = accessToken;
		mContext = context;
	}

	@Override
	protected final void onPreRequest() {
    }

	@Override
	protected final ParsedResponse parseResponse(final HttpResponse response) {
		return new ProfileResponse(response);
	}

	@Override
	public final HttpRequestBase createRequest() {
		return new HttpGet(getRequestUrl());
	}

	@Override
	public final void prepareRequest() {
		super.prepareRequest();
		// Added after the base preparation so it joins the headers BaseRequest sets up. A null
		// token would produce the literal text Bearer null.
		addHeader(new BasicHeader("Authorization", "Bearer " + accessToken));
	}

    @Override
    protected final void onRequestError() {

    }

    @Override
    protected final void onResponseStart() {

    }

    // The package's host.type meta-data can force the development or pre-production stage.
    @Override
	public final String resolveHost(Bundle options) {
		final String hostType = getHostType(this.mContext, this.mContext.getPackageName());
		// Only development and gamma change the stage. Any other value, including the default www
		// or null, leaves the current stage as it is.
		if ("development".equalsIgnoreCase(hostType)) {
			StageConfig.setStage(Stage.FORCE_DEVO);
		} else if ("gamma".equalsIgnoreCase(hostType)) {
			StageConfig.setStage(Stage.FORCE_PRE_PROD);
		}
		String env = "api";
		// Stages other than the two forced ones keep api. For example, host.type gamma gives
		// FORCE_PRE_PROD and so api.pre-prod.amazon.com.
		switch (StageConfig.getStage()) {
		case FORCE_DEVO:
			env = "api.integ";
			break;
		case FORCE_PRE_PROD:
			env = "api.pre-prod";
			break;
		}
		final String host = env + ".amazon.com";
		DeviceLogger.i(LOG_TAG, "host for request: " + host);
		return host;
	}
	
	private static String getHostType(final Context context, final String apkName) {
		String hostType = "www";
		try {
			final ApplicationInfo app = context.getPackageManager().getApplicationInfo(apkName, PackageManager.GET_META_DATA);
			if (app.metaData != null) {
				// If the meta-data lacks host.type, this is null rather than www, and resolveHost
				// treats it like any other unmatched value.
				hostType = app.metaData.getString("host.type");
				DeviceLogger.d(LOG_TAG, "Host Type " + hostType + " found in package " + apkName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			DeviceLogger.d(LOG_TAG, "No host type found in package " + apkName);
		}
		
		return hostType;
	}

	@Override
	public final String getPath() {
		return "/user/profile";
	}

	@Override
	public final String getDomain() {
		return ".amazon.com";
	}
}
