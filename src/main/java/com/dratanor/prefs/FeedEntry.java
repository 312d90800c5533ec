/*
 * Wraps one item of a profile feed: a picture notification, a chat post or a plain text line. Each
 * kind is set by its own constructor, with the other sources left null. getTimestamp and
 * getDescription use whichever source is present, checking picture first, then post, then the
 * text. Equality and hash use all four fields, so two entries are equal only when they wrap equal
 * sources and share the stored timestamp.
 */
package com.dratanor.prefs;

import app.model.ChatMessage;
import app.model.Notification2;
import app.model.UserEntity;

import android.content.Context;

import com.dratanor.StringResources;
import com.dratanor.StringRes;

public final class FeedEntry {

    /**
     * Combines the same four fields that equals compares, so equal entries hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((picture == null) ? 0 : picture.hashCode());
        result = prime * result + ((post == null) ? 0 : post.hashCode());
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FeedEntry other = (FeedEntry) obj;
        if (picture == null) {
            if (other.picture != null)
                return false;
        } else if (!picture.equals(other.picture))
            return false;
        if (post == null) {
            if (other.post != null)
                return false;
        } else if (!post.equals(other.post))
            return false;
        if (text == null) {
            if (other.text != null)
                return false;
        } else if (!text.equals(other.text))
            return false;
        if (timestamp != other.timestamp)
            return false;
        return true;
    }

    public final Notification2 picture;
    public final ChatMessage post;
    private final String text;
    private final long timestamp;

    public FeedEntry(Notification2 entry) {
        this.picture = entry;
        this.post = null;
        this.text = null;
        // The -1 is never reported, because getTimestamp takes the time from the wrapped
        // notification or post instead.
        this.timestamp = -1;
    }
    
    public FeedEntry(ChatMessage post) {
        this.post = post;
        this.picture = null;
        this.text = null;
        this.timestamp = -1;
    }
    
    public FeedEntry(String text) {
        // A text entry reports Long.MAX_VALUE from getTimestamp, which is later than any real
        // time.
        this.timestamp = Long.MAX_VALUE;
        this.text = text;
        this.post = null;
        this.picture = null;
    }

	public final long getTimestamp() {
		return picture != null ? picture.getTimestamp()
				: post != null ? post.getPostTime()
	    		: timestamp;
	}

    /**
     * For a notification or post, builds a localized string from the sender's name and a time from
     * BitmapUtils.formatTime. The name is empty when the sender or its name is missing. For a text
     * entry it returns the text as is.
     */
    public final String getDescription(Context context) {
    	if (picture != null) {
			final UserEntity profile = picture.getSender();
			final String name = profile == null ? "" : profile.getName() == null ? "" : profile.getName();
	        final CharSequence timestamp = BitmapUtils.formatTime(context, picture.getTimestamp());
			return context.getString(StringRes.otherProfileScreen_nwsTextPicture, name, timestamp);
		} 
		if (post != null) {
			final UserEntity profile = post.getSender();
			final String name = profile == null ? "" : profile.getName() == null ? "" : profile.getName();
	        final CharSequence timestamp = BitmapUtils.formatTime(context, post.getPostTime());
			return context.getString(StringRes.otherProfileScreen_nwsTextPost, name, timestamp);
		} 
		return text;
	}
}
