/*
 * Keeps the device registered for GCM push each time the host activity resumes. onActivityResume
 * first checks Play Services. If they are unavailable, it unregisters any current push service
 * from the chat manager, may show a recovery dialog and clears registered. If they are available
 * and registered is false, it reuses a stored, non-outdated GcmRegistration id or starts a
 * RegisterTask. That task shares gcmClient, context, senderId and registered with this object.
 * onActivityStop hides any recovery dialog.
 */
package com.dratanor.push.gcm;

import app.model.Registrable;
import app.model.Registry;
import app.push.GcmRegistration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dratanor.DrataNorApplication;
import com.dratanor.ServiceCallbacks;

public class GcmRegistrar implements ServiceCallbacks {
    /**
     * Log tag
     */
    static final String TAG = GcmRegistrar.class.getName();

    /**
     * Whether the device is registered with GCM
     */
    boolean registered;

    /**
     * Application context.
     */
    Context context;

    /**
     * Sender ID
     */
    String senderId = "YOUR_GCM_SENDER_ID";

    /**
     * GCM client object
     */
    GoogleCloudMessaging gcmClient;

    public GcmRegistrar(Context backgroundContext, Activity backgroundActivity) {
        context = backgroundContext;
        activity = backgroundActivity;
    }

    /**
     * Kept so that onActivityStop can hide the dialog shown on resume.
     */
    private Dialog errorDialog;

    private Activity activity;

    @Override
    public final void onActivityResume() {

        // Check device for Play Services APK, exit if APK not found.
        boolean accept = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            accept = false;

            // Unregister the current push service, if any.
            Registry reg = DrataNorApplication.getInstance().getDispatcher().getChatManager();
            Registrable pushService = reg.getRegistrable();
            if (null != pushService) {
                reg.unregister(pushService);
            }

            // A dialog is shown only for errors that Play Services reports as user-recoverable;
            // other failures show nothing.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                errorDialog = GooglePlayServicesUtil.a(resultCode, activity);
                errorDialog.show();
            }
        }

        // Exit if device is not eligible for GCM
        if (!accept) {
            registered = false;
        } else {
            if (!registered) {
                gcmClient = GoogleCloudMessaging.getInstance(context);
                Context context = this.context;
                Registrable pushService = DrataNorApplication.getInstance().getDispatcher().getChatManager().getRegistrable();

                String regIdSaved = "";
                if (pushService != null && pushService instanceof GcmRegistration) {
                    GcmRegistration gcmService = (GcmRegistration) pushService;
                    // A stored id counts only if the registration is not outdated for the current
                    // version code and package name.
                    if (!gcmService.isRegistrationOutdated(getAppVersionCode(context), getAppPackageName(context))) {
                        regIdSaved = gcmService.getRegistrationId();
                    }
                }

                // regIdSaved stays empty when there is no GcmRegistration or it is outdated, and
                // then a background registration starts; registered stays false until that
                // succeeds.
                if (regIdSaved.isEmpty()) {
                    new RegisterTask(this).execute(null, null, null);
                } else {
                    registered = true;
                }
            }

        }
    }

    @Override
    public final void onActivityStop() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.hide();
        }
    }

    /**
     * Both helpers look up this app's own package, so NameNotFoundException is wrapped in a
     * RuntimeException instead of being declared.
     */
    static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) { // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    static String getAppPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) { // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
