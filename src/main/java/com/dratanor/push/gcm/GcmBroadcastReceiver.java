/*
 * Receives GCM broadcasts and forwards each one, marked with a flag extra, to BackgroundService
 * through startWakefulService. That call keeps the device awake until completeWakefulIntent is
 * called for the same intent.
 */
package com.dratanor.push.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dratanor.BackgroundService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName comp = new ComponentName(context.getPackageName(), BackgroundService.class.getName());
        // Put something in the intent to indicate that is from us
        intent.putExtra("gcm_intent_flag_554645", 1807802765);
        // The intent itself is redirected to the service component before the service is started.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);

    }
}
