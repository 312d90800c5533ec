/*
 * Completes one roulette request: it keeps the action that was sent and, once the server replies,
 * passes the "chatRoulette" section to the roulette and then updates its flags.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class RouletteResponseHandler implements ChatResponseCallback {
    final ChatRoulette roulette;
    private final RouletteAction action;

    RouletteResponseHandler(ChatRoulette roulette, RouletteAction action) {
        this.roulette = roulette;
        this.action = action;
    }

    @Override
    public final Object parse(JSONObject raw, ServerResponse response) throws ApiError, JSONException {
        if (raw.has("chatRoulette")) {
            this.roulette.handleResponse(raw.getJSONObject("chatRoulette"));
            if (this.action == RouletteAction.EXIT) {
                this.roulette.enabled = false;
                this.roulette.active = false;
            } else {
                this.roulette.active = true;
            }
            if (this.action == RouletteAction.ENTER) {
                this.roulette.enabled = true;
            }
        }
        return null;
    }

    @Override
    public final void onDelivered() {
    }
}
