package app.push;

import android.os.Bundle;

import app.model.Refreshable;
import app.model.RunReason;
import app.user.LiveUpdateBO;
import app.user.PostDraft;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's Google Cloud Messaging registration as the backend is told of it. It stays a draft
 * until the server has acknowledged it.
 */
public final class GcmRegistration implements PostDraft {
    private String registrationId;
    private int appVersionCode;
    private String appPackage;
    private boolean draft;
    private LiveUpdateBO listener;

    /** Empty, for restoring a saved registration through setText. */
    public GcmRegistration() {
    }

    /**
     * A freshly obtained id starts as a draft. isRegistered stays false until clearDraft runs once
     * the server has acknowledged it.
     */
    public GcmRegistration(String registrationId, int appVersionCode, String appPackage) {
        this.registrationId = registrationId;
        this.appVersionCode = appVersionCode;
        this.appPackage = appPackage;
        this.draft = true;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /** An id obtained for another app version or package must be obtained again. */
    public boolean isRegistrationOutdated(int appVersionCode, String appPackage) {
        // The argument package must not be null. A null stored package never equals it, so the
        // registration then counts as outdated.
        return this.appVersionCode != appVersionCode || !appPackage.equals(this.appPackage);
    }

    @Override
    public boolean isRegistered() {
        return !draft;
    }

    @Override
    public boolean matches(PostDraft other) {
        if (!(other instanceof GcmRegistration)) {
            return false;
        }
        GcmRegistration o = (GcmRegistration) other;
        // Both ids and both packages must be non-null and equal. Two registrations restored
        // without an id or package never match each other.
        return registrationId != null && registrationId.equals(o.registrationId)
                && appVersionCode == o.appVersionCode && appPackage != null && appPackage.equals(o.appPackage);
    }

    /** Restores the state saved from toPostJson. */
    @Override
    public void setText(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // getString and getInt throw JSONException on a missing key. A partial saved state leaves
        // the fields read before that key already overwritten.
        registrationId = json.getString("registrationId");
        appVersionCode = json.getInt("appVersion");
        appPackage = json.getString("appPackage");
        draft = json.getBoolean("draft");
    }

    @Override
    public void addListener(LiveUpdateBO listener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.listener = listener;
    }

    /** The whole state, as saved in the preferences. */
    @Override
    public JSONObject toPostJson() {
        // This builds on the request body, so the saved form and the request share keys, and only
        // "draft" is added. setText reads these same keys back.
        JSONObject json = toEditJson();
        try {
            json.put("draft", draft);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The body of a "pushServiceRegister" request. */
    @Override
    public JSONObject toEditJson() {
        JSONObject json = new JSONObject();
        try {
            // These key names must stay in step with setText, which reads "registrationId",
            // "appVersion" and "appPackage".
            json.put("service", "gcm");
            json.put("registrationId", registrationId);
            json.put("appVersion", appVersionCode);
            json.put("appPackage", appPackage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A push message arrived: the live update runs for it, and callback.refresh() keeps the caller's
     * wake lock while it does.
     */
    public void handleMessage(Bundle extras, Refreshable callback) {
        // Without a listener the message is dropped and callback.refresh() is not called.
        if (listener != null) {
            listener.sendLiveUpdate(RunReason.PUSH_SERVICE_CHAT);
            callback.refresh();
        }
    }

    @Override
    public void clearDraft() {
        draft = false;
    }
}
