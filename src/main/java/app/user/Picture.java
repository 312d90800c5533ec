/*
 * Wraps one picture of a LivePicsList as a Notification2. Most interface getters return stored
 * fields under other names, and the two mark methods check the login state before sending requests
 * through the outer list. liked, status and viewCount are the only non-final fields, so reply
 * handlers such as ViewCountHandler can update them afterward.
 */
package app.user;

import app.model.MessageSource;
import app.model.Notification2;
import app.model.ResultCallback;
import app.model.UserEntity;

public final class Picture implements Notification2 {

    private final String imageUrl;
    final long id;
    final app.user.LivePicsList outer;
    private final int width;
    private final Long displayTime;
    private final int height;
    private final long uploadTime;
    private final MessageSource type;
    private final String text;
    private final UserEntity user;
    boolean liked;
    int status;
    Integer viewCount;

    @Override
    public final long getID() {
        return this.id;
    }

    /**
     * Returns the displayTime given to the constructor, which may be null.
     */
    @Override
    public final Long getSenderId() {
        return this.displayTime;
    }


    @Override
    public final UserEntity getSender() {
        return this.user;
    }

    /**
     * Returns viewCount, which may be null; ViewCountHandler treats null as no views and sets it
     * to 1.
     */
    @Override
    public final Integer getPriority() {
        return this.viewCount;
    }

    @Override
    public final long getTimestamp() {
        return this.uploadTime;
    }

    @Override
    public final MessageSource getSource() {
        return this.type;
    }

    @Override
    public final CharSequence getContent() {
        return this.text;
    }

    /**
     * Returns the status field, which is not final and can change after construction.
     */
    @Override
    public final int getKind() {
        return this.status;
    }

    /**
     * Reports the liked flag; markAsRead refuses to run once it is true.
     */
    @Override
    public final boolean isRead() {
        return this.liked;
    }

    /**
     * Checks the login first, then that the picture is not the current user's own (compared by
     * getCreatedTime), then that it is not already liked. Only then does sendLike run; liked
     * itself is not changed here.
     */
    @Override
    public final int markAsRead(ResultCallback callback) {
        if (!this.outer.client.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException("The current user must be logged in to like this picture");
        if (this.user.getCreatedTime() == this.outer.client.getCurrentUser().getCreatedTime())
            throw new IllegalStateException("Cannot like your own pictures");
        if (this.liked) throw new IllegalArgumentException("The current user already liked this picture");
        return this.outer.sendLike((Notification2) this, callback);
    }

    /**
     * Only POST pictures qualify; the view count request is built by incrementDisplayCount on the
     * outer list.
     */
    @Override
    public final int markAsUnread(app.model.ResultCallback callback) {
        if (!this.outer.client.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException("The current user must be logged in to view the picture");
        if (this.type != MessageSource.POST)
            throw new IllegalArgumentException("Only post pictures can be mark as viewed");
        return this.outer.incrementDisplayCount(this, callback);
    }

    public Picture(app.user.LivePicsList outer, long id, java.lang.String text, java.lang.String imageUrl, long uploadTime, MessageSource type, int width, int height, app.model.UserEntity user, int status, boolean liked, java.lang.Long displayTime, java.lang.Integer viewCount) {
        this.outer = outer;
        this.id = id;
        this.text = text;
        this.imageUrl = imageUrl;
        this.uploadTime = uploadTime;
        this.type = type;
        this.width = width;
        this.height = height;
        this.user = user;
        this.status = status;
        this.liked = liked;
        this.displayTime = displayTime;
        this.viewCount = viewCount;
    }

    @Override
    public final String toString() {
        return "[id=" + this.id + "; uploadtime=" + this.uploadTime + "; user= " + this.user + "]";
    }

    /**
     * Pictures are the same when their ids are, so StreamAdapter skips a picture that a sync
     * delivers again.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof Picture && ((Picture) other).id == this.id;
    }

    @Override
    public final int hashCode() {
        // Folds the high 32 bits into the low ones, using only id just as equals does. Example: an
        // id with high word 1 and low word 5 hashes to 1 ^ 5 = 4.
        return (int) (this.id ^ (this.id >>> 32));
    }
}
