/*
 * Background task that registers with GCM using the registrar's sender id. It stores the resulting
 * id, together with the app version code and package name, as a GcmRegistration on the chat
 * manager.
 */
package com.dratanor.push.gcm;

import app.push.GcmRegistration;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dratanor.DrataNorApplication;

import java.io.IOException;

final class RegisterTask extends AsyncTask {
    final GcmRegistrar registrar;

    RegisterTask(GcmRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return registerInBackground();
    }

    @Override
    protected final void onPostExecute(final Object msg) {
    }

    /**
     * Registers the device with GCM and stores the registration id.
     */
    private String registerInBackground() {
        String msg = "";
        try {
            // Creates the client when the registrar has not set one yet.
            if (null == registrar.gcmClient) {
                registrar.gcmClient = GoogleCloudMessaging.getInstance(registrar.context);
            }
            // Blocking network call, which is why it runs in doInBackground. An IOException skips
            // the storing and leaves registered false, so the next onActivityResume tries again.
            String regId = registrar.gcmClient.register(registrar.senderId);

            msg = "Device registered, registration ID=" + regId;

            // Persist the regID - no need to register again.
            int appVersionCode = GcmRegistrar.getAppVersionCode(registrar.context);
            String appPackage = GcmRegistrar.getAppPackageName(registrar.context);
            DrataNorApplication.getInstance().getDispatcher().getChatManager().register(new GcmRegistration(regId, appVersionCode, appPackage));

            registrar.registered = true;
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }
}
