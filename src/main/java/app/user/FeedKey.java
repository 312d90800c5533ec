package app.user;

/**
 * Instances can only be created inside this class, because the sole constructor is private.
 */
public final class FeedKey {
    final AppFormats client;
    final int position;
    public final boolean flag;
    public final String label;
    private final String extra;

    private FeedKey(AppFormats client, int position, boolean flag, String label, String extra) {
        this.client = client;
        this.position = position;
        this.flag = flag;
        this.label = label;
        this.extra = extra;
    }
}
