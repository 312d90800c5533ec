package app.user;

/**
 * Instances are created only by AppFormats.getAppUpdate, one per advertised version.
 */
public final class FeedKey {
    final AppFormats client;
    final int position;
    public final boolean flag;
    public final String label;
    private final String extra;

    FeedKey(AppFormats client, int position, boolean flag, String label, String extra) {
        this.client = client;
        this.position = position;
        this.flag = flag;
        this.label = label;
        this.extra = extra;
    }
}
