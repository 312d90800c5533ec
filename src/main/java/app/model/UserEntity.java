/*
 * User record that adds to UserProfile boolean states such as blocked, online and typing, activity
 * timestamps and a rank. Its block, report, syncWith and toggleFollow methods each take a
 * ResultCallback and return an int. Listeners and WeakReference objects are registered through
 * matching add and remove methods.
 */
package app.model;

import java.lang.ref.WeakReference;

public interface UserEntity extends UserProfile {
    void addReference(WeakReference weakReference);

    void addUserListener(UserListener userListener);

    int block(ResultCallback resultCallback);

    boolean isBlocked();

    boolean isFollowed();

    boolean isBlocking();

    boolean isOnline();

    boolean isFavorite();

    boolean isFlagged();

    boolean isHidden();

    boolean isFollowPending();

    boolean isMuted();

    boolean isNew();

    boolean isPremium();

    boolean isTyping();

    boolean isVerified();

    long getLastActiveTime();

    long getLastMessageTime();

    int getRank();

    int report(ResultCallback resultCallback);

    void removeReference(WeakReference weakReference);

    void removeUserListener(UserListener userListener);

    int syncWith(ResultCallback resultCallback, boolean z);

    int toggleFollow(ResultCallback resultCallback);
}
