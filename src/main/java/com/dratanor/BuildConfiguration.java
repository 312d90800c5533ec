/*
 * Abstract base for per-build settings. By default, registration is on, the location provider is
 * treated as enabled, logout asks for email confirmation, the layout hooks do nothing and both
 * delegates are null. Subclasses must supply the forced-update step, the billing controller and
 * helper factories, and a subversion ID.
 */
package com.dratanor;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.user.AppFormats;

import com.google.android.gms.analytics.n;
import com.dratanor.billing.BillingActionListener;
import com.dratanor.billing.BillingHelper;
import com.dratanor.control.BillingControler;
import com.dratanor.control.RefreshListener;
import com.dratanor.prefs.ActivityIntentHandler;

public abstract class BuildConfiguration {
    /**
     * The dispatcher argument is ignored here, but subclasses may use it to decide.
     */
    public boolean hasRegistration(AppFormats dispatcher) {
        return true;
    }

    public boolean isLocationProviderDisabled() {
        return false;
    }

    public boolean confirmEmailOnLogout() {
        return true;
    }

    public void configureRegistrationLayout(View view) {
    }

    public void configureLoginLayout(View view) {
    }

    public abstract void forceUpdateHelper(Context context);

    public ServiceCallbacks getParentFragmentActivityDelegate(LocationActivity activity) {
        return null;
    }

    public ActivityIntentHandler getBackgroundServiceDelegate(Service service) {
        return null;
    }

    public abstract BillingControler createBillingControler(Activity activity, Handler handler, AppFormats dispatcher, n client, RefreshListener listener);

    public abstract BillingHelper createBillingHelper(Activity activity, AppFormats dispatcher, BillingActionListener listener);

    public abstract String getSubversionID();
}
