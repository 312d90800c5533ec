/*
 * Holds the mutable state of one post, which is shared between the parser that refreshes it from
 * server data and the listeners registered on it. update compares each incoming field with the
 * stored one. Only when at least one differs does it record whether the data came from the server
 * and call each registered listener once. Listeners are kept either as strong ChatListener
 * references or as WeakReference wrappers, and cleared weak entries are dropped while the list is
 * walked. The ChatMessage getters map to post fields, and markRead and send pass like and
 * picture-view requests to the owning PostStore after checking the current user.
 */
package app.user;

import app.model.ChatListener;
import app.model.ChatMessage;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.user.util.ImageListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class OfflinePost implements ChatMessage {
	
    public final long id;

    /**
     * Fixed at construction and returned by getDeliveredTime.
     */
    private final long ownerId;
    
    private UserEntity author;
    
    private String text, imageUrl;
    
    int likeCount;
    
    private long postTime;
    
    private Long displayTime;
    
    Integer imageViewCount;

    private Integer welcomeIndex;
    
    boolean liked;
    
    /**
     * Holds ChatListener entries added by addListener as well as WeakReference entries whose
     * referents are ChatListeners. Both notifyListeners and addListener accept either form.
     */
    private final ArrayList listeners;
    
    /**
     * Set by update only together with a real change, so a call that changes nothing keeps the
     * previous value. isDelivered reads it back.
     */
    private boolean fromServer;
    
    Long imageId;
    
    final PostStore owner;

    
    public OfflinePost(PostStore post, long id, long ownerId) {
        super();
        this.owner = post;
        this.listeners = new ArrayList(2);
        this.id = id;
        this.ownerId = ownerId;
    }

    /**
     * Each field is compared by value, using ImageListUtils.areEqual for object types, and is
     * overwritten only when it differs. Repeated calls with identical data therefore notify
     * nobody.
     */
    public synchronized final void update(boolean fromServer, String text, String imageUrl, Long imageId,
    		long postTime, int likeCount, boolean isLiked, Long displayTime, Integer imageViewCount, UserEntity author,
    		Integer welcomeIndex) {
        boolean changed = false;
        if (!ImageListUtils.areEqual(this.text, text)) {
        	this.text = text;
        	changed = true;
        }
        if (!ImageListUtils.areEqual(this.imageUrl, imageUrl)) {
        	this.imageUrl = imageUrl;
        	changed = true;
        }
        if (!ImageListUtils.areEqual(this.imageId, imageId)) {
        	this.imageId = imageId;
        	changed = true;
        }
        if (this.postTime != postTime) {
        	this.postTime = postTime;
        	changed = true;
        }
        // When either author is null, they count as different only if the references differ.
        // Otherwise the authors are compared only by getCreatedTime, so a new UserEntity object
        // with the same value does not replace the stored one.
        if (this.author == null || author == null) {
        	if (this.author != author) {
        		this.author = author;
        		changed = true;
        	}
        } else if (this.author.getCreatedTime() != author.getCreatedTime()) {
        	this.author = author;
        	changed = true;
        }
        if (this.likeCount != likeCount) {
        	this.likeCount = likeCount;
        	changed = true;
        }
        if (this.liked != isLiked) {
        	this.liked = isLiked;
        	changed = true;
        }
        if (!ImageListUtils.areEqual(this.displayTime, displayTime)) {
        	this.displayTime = displayTime;
        	changed = true;
        }
        if (!ImageListUtils.areEqual(this.imageViewCount, imageViewCount)) {
        	this.imageViewCount = imageViewCount;
        	changed = true;
        }
        if (!ImageListUtils.areEqual(this.welcomeIndex, welcomeIndex)) {
        	this.welcomeIndex = welcomeIndex;
        	changed = true;
        }
        
        // Listeners are told once per call, after every field has been written, so they see the
        // complete new state.
        if (changed)
        	this.fromServer = fromServer;
        if (changed)
        	notifyListeners();
    }

    /**
     * Runs under this post's lock, which update already holds, so listener callbacks execute while
     * the lock is held. A WeakReference whose referent was collected is removed through the
     * iterator, which keeps the iteration valid.
     */
    private synchronized void notifyListeners() {
        Object msg, listener;
        ChatMessage l = this;
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            msg = i.next();
            if (msg instanceof ChatListener) {
                ((ChatListener) msg).onChatMessage(l);
            } else if (msg instanceof WeakReference) {
                listener = ((WeakReference) msg).get();
                if (listener == null) {
                    i.remove();
                } else if (listener instanceof ChatListener) {
                    ((ChatListener) listener).onChatMessage(l);
                }
            }
        }
    }
    
    /* (non-Javadoc)
     * @see app.model.ChatMessage#getText()
     */
    @Override
    public final String getText() {
        return text;
    }
    
    /* (non-Javadoc)
     * @see app.model.ChatMessage#getSenderName()
     */
    @Override
    public final String getSenderName() {
        // Returns the image URL last stored by update.
        return imageUrl;
    }
    
    /* (non-Javadoc)
     * @see app.model.ChatMessage#getSender()
     */
    @Override
    public final UserEntity getSender() {
        return author;
    }
    
    /* (non-Javadoc)
     * @see app.model.ChatMessage#getPostTime()
     */
    @Override
    public final long getPostTime() {
        return postTime;
    }
    
    /* (non-Javadoc)
     * @see app.model.ChatMessage#getID()
     */
    @Override
    public final long getID() {
        return id;
    }
    
    @Override
    public final String toString() {
        return "[id=" + id + "; posttime=" + postTime + "; user=" + author
                + "; likes=" + likeCount + "; isLiked=" + liked
                + "; displayTime=" + displayTime + "; img=" + imageUrl
                + "; imgDispCount=" + imageViewCount + "]";
    }

    /* (non-Javadoc)
     * @see app.model.ChatMessage#getKind()
     */
    @Override
    public final int getKind() {
        // Returns the like count stored by update.
        return likeCount;
    }
    
    /* (non-Javadoc)
     * @see app.model.ChatMessage#isRead()
     */
    @Override
    public final boolean isRead() {
        // Returns the liked flag stored by update.
        return liked;
    }
    
    /*
     * (non-Javadoc)
     * @see app.model.ChatMessage#markRead(app.model.ResultCallback)
     */
    @Override
    public final int markRead(ResultCallback l) {
        // Three preconditions are checked in order: a logged-in user, a post whose author's
        // created time differs from the current user's, and a post not already liked. The request
        // and its sequence number come from owner.likePost.
        if (! owner.client.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException(
                    "The current user must be logged in to like this post");
        if (author.getCreatedTime() == owner.client.getCurrentUser().getCreatedTime())
            throw new IllegalStateException("Cannot like your own posts");
        if (liked)
            throw new IllegalArgumentException(
                    "The current user already liked this post");
        return owner.likePost(this, l);
    }

    /* (non-Javadoc)
     * @see app.model.ChatMessage#send(app.model.ResultCallback)
     */
    @Override
    public final int send(ResultCallback listener) {
        // Records a view of the post's picture. It needs a logged-in user and a non-null imageId,
        // then returns the sequence number from owner.incrementDisplayCount.
        if (!owner.client.getCurrentUser().isLoggedIn()) {
            throw new IllegalArgumentException(
                    "The current user must be logged in to view the picture post");
        }
        if (imageId == null)
            throw new IllegalArgumentException(
                    "There is no picture to mark as viewed");
        return owner.incrementDisplayCount(this, listener);
    }

    /**
     * Null is ignored, and a listener already held strongly is not added twice. A live
     * WeakReference to the same listener is removed and the listener is then added as a strong
     * entry. Collected weak entries met before the match are pruned on the way.
     */
    public final synchronized void addListener(ChatListener l) {
        if (l == null)
            return;
        Object listener;
        boolean found = false;
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            listener = i.next();
            if (listener instanceof ChatListener) {
                if (listener == l) {
                    found = true;
                    break;
                }
            } else if (listener instanceof WeakReference) {
                listener = ((WeakReference) listener).get();
                if (listener == null) {
                    i.remove();
                } else if (listener instanceof ChatListener && listener == l) {
                    i.remove();
                    break;
                }
            }
        }
        if (! found)
            listeners.add(l);
    }

    public final synchronized void clearListeners() {
        listeners.clear();
    }

    @Override
    public final boolean isDelivered() {
        return fromServer;
    }

    @Override
    public final long getDeliveredTime() {
        return ownerId;
    }

    @Override
    public final Long getPartnerId() {
        // Like the getters below it, this returns a post field under a ChatMessage name:
        // displayTime here, then imageId, welcomeIndex and imageViewCount.
        return displayTime;
    }

    @Override
    public final Long getGroupId() {
        return imageId;
    }

    @Override
    public final Integer getPriority() {
        return welcomeIndex;
    }

    @Override
    public final Integer getRetryCount() {
        return imageViewCount;
    }
    
}
