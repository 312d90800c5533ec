/*
 * Holds firstTime and lastTime values handed to response parsers with each reply.
 */
package app.user;

public final class ServerResponse {
    protected long firstTime;
    protected long lastTime;
    final AppFormats client;

    public ServerResponse(AppFormats client) {
        this.client = client;
    }
}
