/*
 * Forwards each received broadcast intent to BackgroundService through WakefulBroadcastReceiver,
 * so a wake lock is held while the service starts.
 */
package com.dratanor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class PeriodicBackgroundAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Targets BackgroundService inside this app's own package.
        ComponentName comp = new ComponentName(context.getPackageName(), BackgroundService.class.getName());

        // Marks the intent as coming from the periodic alarm
        intent.putExtra("alarm_bg_intent_flag_292391223", 488382330);
        // The incoming intent itself is redirected with setComponent, so any extras it carried
        // reach the service too. The wake lock lasts until the service completes the wakeful
        // intent.
        startWakefulService(context, intent.setComponent(comp));
        // Only has an effect when the broadcast was sent as an ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
