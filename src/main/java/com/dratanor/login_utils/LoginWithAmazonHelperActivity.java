/*
 * Runs one login-related action and returns its outcome to the caller. onCreate reads the action
 * and waiting message, shows a cancelable spinner, builds authClient and asks it for the login
 * state through LoginStateCallback. The callbacks share authClient, action, relogPending and
 * progressDialog through this instance and end it by finishing. Callers must read the error extra,
 * because failures also return RESULT_OK.
 */
package com.dratanor.login_utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.authorization.tasks.a_2;
import com.dratanor.LayoutResources;

public class LoginWithAmazonHelperActivity extends Activity {
    static final String TAG = LoginWithAmazonHelperActivity.class.getName();
    /**
     * The scope list passed to each authClient.a call that takes scopes.
     */
    static final String[] scopes = { "profile" };
    protected ProgressDialog progressDialog;
    private String waitingMessage;
    a_2 authClient;
    String action;
    /**
     * Reset to false on every onCreate and not kept in the saved instance state.
     */
    boolean relogPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.login_with_amazon_activity);

        Intent startingIntent = getIntent();
        // Saved state is checked before the intent. A missing key gives null, and a null action is
        // later handled as login.
        if (savedInstanceState != null) {
            waitingMessage = savedInstanceState.getString("waitingMessage");
            action = savedInstanceState.getString("action");
        } else if (startingIntent != null) {
            waitingMessage = startingIntent.getStringExtra("waitingMessage");
            action = startingIntent.getStringExtra("action");
        }

        this.progressDialog = new ProgressDialog(this);
        if (waitingMessage != null) {
            this.progressDialog.setMessage(waitingMessage);
        }
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new CancelListener(this));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();

        try {
            this.authClient = new a_2(this, Bundle.EMPTY);
            relogPending = false;
            this.authClient.a(scopes, new LoginStateCallback(this));

        } catch (final IllegalArgumentException error) {
            // 1: the authorization client could not be created
            finishWithError(1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("waitingMessage", waitingMessage);
        outState.putString("action", action);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing so it does not outlive the activity's window.
        super.onDestroy();
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Shared failure exit. It returns RESULT_OK with the code in the error extra; for example,
     * finishWithError(4) follows an AuthError.
     */
    final void finishWithError(final int error) {
        this.progressDialog.dismiss();
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("error", error);

        if (getParent() == null) {
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }
}
