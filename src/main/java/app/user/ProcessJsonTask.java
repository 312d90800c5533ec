/*
 * Runnable that performs the client's synchronous server-response parsing of one payload on
 * whichever thread runs it.
 */
package app.user;

import org.json.JSONObject;

final class ProcessJsonTask implements Runnable {
    final AppFormats client;
    private final JSONObject payload;

    ProcessJsonTask(AppFormats client, JSONObject payload) {
        this.client = client;
        this.payload = payload;
    }

    @Override
    public final void run() {
        AppFormats.parseServerResponseSync(this.client, this.payload);
    }
}
