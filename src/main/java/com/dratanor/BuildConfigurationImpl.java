/*
 * Build-specific settings for one app flavour: billing helper and controller factories, a fixed
 * subversion ID, layout tweaks for the login and registration screens, and cached push delegates.
 * The two delegate getters each keep a cached delegate plus the owner it was built for. They
 * rebuild only when a different qualifying owner asks, so repeated calls from the same activity or
 * service get the same object.
 */
package com.dratanor;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.user.AppFormats;

import com.dratanor.billing.BillingActionListener;
import com.dratanor.billing.BillingHelper;
import com.dratanor.billing.BillingHelperImpl;
import com.dratanor.control.BillingControler;
import com.dratanor.control.RefreshListener;
import com.dratanor.control.SamsungBillingControler;
import com.dratanor.prefs.ActivityIntentHandler;
import com.dratanor.push.gcm.BackgroundIntentHandler;
import com.dratanor.push.gcm.GcmRegistrar;
import com.dratanor.test.R;

public class BuildConfigurationImpl extends BuildConfiguration {
    
    @Override
    public String getSubversionID() {
        return "72b32";
    }
    
    @Override
    public boolean hasRegistration(AppFormats formats) {
        // Registration is enabled for this build whatever formats are passed.
        return true;
    }
    
    @Override
    public BillingHelper createBillingHelper(Activity activity, AppFormats formats, BillingActionListener listener) {
        return new BillingHelperImpl(activity, formats, listener);
    }
    
    @Override
    public BillingControler createBillingControler(Activity activity, Handler handler, AppFormats formats,
            com.google.android.gms.analytics.n tracker, RefreshListener refr) {
        return new SamsungBillingControler(activity, handler, formats, tracker, refr);
    }
    
    @Override
    public void forceUpdateHelper(Context ctx) {
        Toast.makeText(ctx, R.string.forceUpdateLayout_cantStartUri, Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void configureRegistrationLayout(View rootView) {
        // The registration screen hides both the button and its spacer, so no gap is left where
        // the button was.
        rootView.findViewById(R.id.buttonLoginWithAmazon).setVisibility(View.GONE);
        rootView.findViewById(R.id.buttonLoginWithAmazonSpacer).setVisibility(View.GONE);
    }
    
    @Override
    public void configureLoginLayout(View rootView) {
        // Only the button is hidden here; the login layout has no spacer ID to hide.
        rootView.findViewById(R.id.buttonLoginWithAmazon).setVisibility(View.GONE);
    }
    
    /**
     * Cached registrar, paired with the activity it was built for so a new MainActivity instance
     * gets a fresh one.
     */
    private GcmRegistrar gcmActivityDelegate;
    private Activity gcmActivityDelegated;
    @Override
    public ServiceCallbacks getParentFragmentActivityDelegate(LocationActivity activity) {
        if (activity instanceof MainActivity) {
            // A new registrar is created on the first call and whenever a different MainActivity
            // instance asks; the same instance asking again reuses the cached one.
            if (gcmActivityDelegate == null || gcmActivityDelegated != activity) {
                gcmActivityDelegated = activity;
                // The registrar gets the application context alongside the activity.
                gcmActivityDelegate = new GcmRegistrar(DrataNorApplication.getInstance().getApplicationContext(), activity);
            }
            return gcmActivityDelegate;
        }
        // Only MainActivity gets a delegate; any other LocationActivity receives null and must
        // handle it.
        return null;
    }
    
    private BackgroundIntentHandler gcmBackgroundService;
    private Service gcmBackgroundServiced;
    @Override
    public ActivityIntentHandler getBackgroundServiceDelegate(Service service) {
        // The handler is rebuilt whenever a different BackgroundService asks, and other services
        // receive the latest instance, while a non-BackgroundService asking before then gets null.
        if (service instanceof BackgroundService && (gcmBackgroundService == null || gcmBackgroundServiced != service)) {
            gcmBackgroundServiced = service;
            gcmBackgroundService = new BackgroundIntentHandler((BackgroundService) service);
        }
        return gcmBackgroundService;
    }

}
