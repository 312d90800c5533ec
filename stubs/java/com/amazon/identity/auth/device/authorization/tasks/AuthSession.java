// Stand-in for Login with Amazon's authorization session (outside library) that its tasks
// (AuthorizeTask, ClearDataTask, ...) run for: the app's context and its API key, which is valid
// only when present.
package com.amazon.identity.auth.device.authorization.tasks;

import android.content.Context;
import android.text.TextUtils;

public class AuthSession {

    final Context mContext;

    final String apiKey;

    public AuthSession(Context context, String apiKey) {
        this.mContext = context;
        this.apiKey = apiKey;
    }

    boolean isApiKeyValid() {
        return !TextUtils.isEmpty(apiKey);
    }
}
