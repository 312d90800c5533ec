package com.dratanor.push.gcm;

import app.model.Registrable;
import app.push.GcmRegistration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dratanor.BackgroundService;
import com.dratanor.DrataNorApplication;
import com.dratanor.prefs.ActivityIntentHandler;

/**
 * Handles GCM intents delivered to the background service.
 */
public class BackgroundIntentHandler implements ActivityIntentHandler {
    private BackgroundService service;

    public BackgroundIntentHandler(BackgroundService service) {
        this.service = service;
    }

    /**
     * Log tag
     */
    public static final String TAG = BackgroundIntentHandler.class.getName();

    /**
     * A handler for timed operations
     */
    Handler handler;

    @Override
    public final int handleIntent(final Intent intent) {
        if (null != intent) {
            // The handler is created on the calling thread, which must have a Looper for the
            // delayed posts.
            Bundle extras = intent.getExtras();
            handler = new Handler();

            // Only accept intents we made
            int intentFlag = 0;
            if (null != extras) {
                intentFlag = extras.getInt("gcm_intent_flag_554645");
            }
            // Intents without the flag set by GcmBroadcastReceiver are ignored without completing
            // a wakeful intent.
            if (intentFlag != 1807802765) {
                return 0;
            }

            // Initialize GCM
            GoogleCloudMessaging.getInstance(service);

            // Allow asynchronous handling of the message
            boolean async;

            // Get the message type
            String messageType = null;
            // Only RECEIVE actions get a type; a RECEIVE with no message_type is a plain data
            // message.
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                messageType = intent.getStringExtra("message_type");
                if (null == messageType) {
                    messageType = "gcm";
                }
            }

            // Completes the wakeful intent later unless it is postponed
            final Intent deferRefIntent = intent;
            final Runnable deferred = new DeferredBroadcast(this, deferRefIntent);

            // For send errors and deleted messages the text is built but not used, and the wake
            // lock is released at once.
            if ("send_error".equals(messageType)) {

                // Send error.
                final String sendError = "Send error: " + extras.toString();
                async = false;

            } else if ("deleted_messages".equals(messageType)) {

                // Messages were deleted on the server.
                final String quotaUsed = "Deleted messages on server: " + extras.toString();
                async = false;

            } else if ("gcm".equals(messageType)) {

                // Received an actual message. Hand it over to the push service.
                Registrable pushMessageServiceRaw = DrataNorApplication.getInstance().getDispatcher().getChatManager().getRegistrable();
                if ((null != pushMessageServiceRaw) && (pushMessageServiceRaw instanceof GcmRegistration)) {
                    final GcmRegistration pushMessageService = (GcmRegistration) pushMessageServiceRaw;
                    // The service may call refresh on the callback to push the wake-lock release
                    // further out.
                    pushMessageService.handleMessage(extras, new RetryCallback(this, deferred));
                    async = true;
                } else {
                    final String invalid = "Invalid push service: " + pushMessageServiceRaw;
                    final String skipping = "Skipping message: " + extras.toString();
                    async = false;
                }

                final String debugMessage = "Received: " + extras.toString();
                final String receivedMessage = "Received: " + extras.toString();

            } else {
                // Unknown message type.
                async = false;
            }

            // The wake lock is held at most 15 seconds unless the push service keeps calling
            // refresh.
            if (async) {
                // Wait for asynchronous handling; the wakeful intent is
                // completed when the deferred runnable runs.
                handler.postDelayed(deferred, 1000 * 15);
            } else {
                // Nothing pending; release the wake lock now.
                GcmBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
        return 0;
    }


}
