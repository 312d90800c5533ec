/*
 * Client side of the chat roulette. The MessageBatch methods each send one action: getSize sends
 * WATCHING, sendBatch sends ENTER, retryBatch sends EXIT and flushBatch sends NEXT_USER.
 * sendAction builds the request and attaches a RouletteResponseHandler, which passes the server's
 * reply to handleResponse. handleResponse updates the paired user and the counts, notifying
 * BatchListeners only when something changed. The active and enabled flags are set by the response
 * handler according to which action was sent.
 */
package app.user;

import app.error.ResponseParseException;
import app.model.BatchListener;
import app.model.Gender;
import app.model.MessageBatch;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.net.ApiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatRoulette implements MessageBatch {
    /**
     * Counts come from the last handled response; getCapacity returns totalCount.
     */
    private int totalCount;
    private int womanCount;
    private int manCount;
    private final ArrayList listeners;
    /**
     * Both flags are written by RouletteResponseHandler after a response arrives, not when a
     * request is sent.
     */
    boolean active;
    boolean enabled;
    /**
     * Server time of the last response in milliseconds; a missing or zero time leaves it
     * unchanged.
     */
    private long lastTime;
    private UserEntity pairedUser;
    final AppFormats appContext;

    protected ChatRoulette(AppFormats appContext) {
        this.listeners = new ArrayList(3);
        this.appContext = appContext;
    }

    @Override
    public final int getSize() {
        // Returns whatever sendRequest returns rather than a count, and passes no callback.
        if (!this.appContext.getCurrentUser().isLoggedIn()) {
            throw new IllegalArgumentException("The current user must be logged in to enter the chat roulette");
        }
        return this.sendAction(null, RouletteAction.WATCHING);
    }

    @Override
    public final int sendBatch(ResultCallback listener) {
        if (!this.appContext.getCurrentUser().isLoggedIn()) {
            throw new IllegalArgumentException("The current user must be logged in to enter the chat roulette");
        }
        return this.sendAction(listener, RouletteAction.ENTER);
    }

    @Override
    public final int retryBatch(ResultCallback listener) {
        if (!this.appContext.getCurrentUser().isLoggedIn()) {
            throw new IllegalArgumentException("The current user must be logged in to exit the chat roulette");
        }
        return this.sendAction(listener, RouletteAction.EXIT);
    }

    @Override
    public final int flushBatch(ResultCallback listener) {
        if (!this.appContext.getCurrentUser().isLoggedIn()) {
            throw new IllegalArgumentException("The current user must be logged in to request next user");
        }
        return this.sendAction(listener, RouletteAction.NEXT_USER);
    }

    /**
     * Sends {"chatRoulette": {"action", "user", "userSex"}}. The inner object is attached first
     * and filled afterwards; this works because org.json keeps the reference. Any gender other
     * than MAN is sent as "woman". A JSONException here is only printed, and the request is sent
     * anyway.
     */
    final int sendAction(ResultCallback listener, RouletteAction action) {
        JSONObject request = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            payload.putOpt("chatRoulette", request);
            request.put("action", action.toString());
            request.put("user", this.appContext.getCurrentUser().getCreatedTime());
            request.put("userSex", this.appContext.getCurrentUser().getGender() == Gender.MAN ? "man" : "woman");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RouletteResponseHandler handler = new RouletteResponseHandler(this, action);
        return this.appContext.sendRequest(payload, listener, handler);
    }

    /**
     * checkErrorCode runs before any state changes, so an ApiError leaves the pair and counts
     * untouched.
     */
    public final Void handleResponse(JSONObject json) throws ApiError, JSONException {
        LrBackendLog.checkDebugThree();
        AppFormats.checkErrorCode(json);
        try {
            // -1 when the key is absent, which means no current pair.
            int newPairedId = json.optInt("pairedUser", -1);
            int newTotal = json.optInt("totalCount");
            int newMen = json.optInt("manCount");
            int newWomen = json.optInt("womanCount");
            long chatTime = json.optLong("time") * 1000L;
            if (chatTime > 0L) {
                this.lastTime = chatTime;
            }
            UserEntity previousPair = this.pairedUser;
            boolean changed = false;
            // Example: with paired user 7 and a response of 9, the pair becomes user 9 and
            // listeners get (user 9, user 7). A repeated 7 fires nothing. A response without
            // pairedUser clears the pair and sends (null, user 7).
            if (newPairedId >= 0) {
                if (this.pairedUser == null || this.pairedUser.getCreatedTime() != newPairedId) {
                    this.pairedUser = this.appContext.getUserCache().getUser(newPairedId);
                    // A cached user with no name yet triggers a refresh of the user cache.
                    if (this.pairedUser.getName() == null) {
                        ((UserCache) this.appContext.getUserCache()).updateUsers();
                    }
                    changed = true;
                }
            } else if (this.pairedUser != null) {
                this.pairedUser = null;
                changed = true;
            }
            if (changed) {
                for (Object obj : this.listeners) {
                    ((BatchListener) obj).onBatchPair(this.pairedUser, previousPair);
                }
            }
            // Missing counts read as 0. Listeners get one onBatchChanged call, however many of the
            // three counts changed.
            boolean countsChanged = false;
            if (this.totalCount != newTotal) {
                this.totalCount = newTotal;
                countsChanged = true;
            }
            if (this.manCount != newMen) {
                this.manCount = newMen;
                countsChanged = true;
            }
            if (this.womanCount != newWomen) {
                this.womanCount = newWomen;
                countsChanged = true;
            }
            if (countsChanged) {
                for (Object obj : this.listeners) {
                    ((BatchListener) obj).onBatchChanged(this);
                }
            }
            json.put("processed", true);
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ResponseParseException(e, json);
        }
    }

    @Override
    public final int getCapacity() {
        return this.totalCount;
    }

    @Override
    public final void addBatchListener(BatchListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void removeBatchListener(BatchListener listener) {
        this.listeners.remove(listener);
    }
}
