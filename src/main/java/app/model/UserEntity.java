package app.model;

import java.lang.ref.WeakReference;

public interface UserEntity extends UserProfile {
    void addReference(WeakReference weakReference);

    void addUserListener(UserListener userListener);

    int block(ResultCallback resultCallback);

    boolean isBlocked();

    boolean isBlockedByOther();

    boolean isBlocking();

    boolean isOnline();

    boolean isFavorite();

    boolean isFlagged();

    boolean isHidden();

    boolean isInChat();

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

    int unblock(ResultCallback resultCallback);
}
