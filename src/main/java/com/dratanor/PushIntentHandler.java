/*
 * Handles intents delivered to the background service. When the extras carry the expected int
 * flag, it holds a Wi-Fi lock, registers a retry listener and a run request with the presence
 * tracker, and schedules ReleaseWakeLockRunnable 15 seconds later. Null intents and intents
 * without the flag do nothing, and every call returns 0.
 */
package com.dratanor;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;

import app.model.RunReason;
import app.model.Storage;

import com.dratanor.prefs.ActivityIntentHandler;

public class PushIntentHandler implements ActivityIntentHandler {
    /**
     * Static and volatile so all handler instances share one lock, created once while Wi-Fi is
     * enabled and reused afterwards.
     */
    static volatile WifiManager.WifiLock wifiLock;
    public static final String TAG = PushIntentHandler.class.getName();
    Handler handler;
    private BackgroundService service;

    public PushIntentHandler(BackgroundService service) { this.service = service; }

	@Override
	public final int handleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // A new Handler per intent, bound to the calling thread's Looper, which that thread
            // must have; it runs the delayed release.
            handler = new Handler();
            if (bundle != null && bundle.getInt("alarm_bg_intent_flag_292391223") == 488382330) {
                WifiManager manager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
                // No lock is created while Wi-Fi is off; a later flagged intent with Wi-Fi on
                // creates it.
                if (wifiLock == null && manager.isWifiEnabled()) {
                    wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "LRWifiLock_7847628723");
                }
                // isHeld keeps the lock from being acquired again while an earlier intent still
                // holds it.
                if (wifiLock != null && !wifiLock.isHeld()) { wifiLock.acquire(); }
                ReleaseWakeLockRunnable releaseWakeLockRunnable = new ReleaseWakeLockRunnable(this, intent);
                Storage store = DrataNorApplication.getInstance().getDispatcher().getPresenceTracker();
                // The same release runnable goes to the retry listener and to the delayed post
                // below.
                store.addFilterListener(new ChatRetryListener(this, store, releaseWakeLockRunnable));
                store.addRunListener(RunReason.PUSH_SERVICE_CHAT);
                // run the release after 15 seconds
                handler.postDelayed(releaseWakeLockRunnable, 15 * 1000L);
            }
        }
        return 0;
    }
}
