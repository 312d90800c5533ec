/*
 * Backs a list of chat posts in which at most one timed post is open at a time. getView builds a
 * PostViewHolder3 for each new row, keeps it in itemViews and binds the row's post. SelectListener
 * opens a post as currentPost and schedules HideSnapRunnable after the post's duration; closing
 * adds its sender name to hiddenIds and sends it. Holders read this state back through acceptsKey
 * for the open post and acceptsValue for closed ones. Several entry points check destroyed and do
 * nothing once destroy has run.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.model.ChatMessage;
import app.model.Listener;
import app.model.ResultCallback;
import com.dratanor.BaseFragment;
import com.dratanor.LayoutResources;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.ProfileStrings;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.KeyFilter;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.PictureSelectListener;
import com.dratanor.view.StatusView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostListAdapter2 extends ArrayAdapter implements Listener, KeyFilter, AdapterListener {

    static final String TAG = PostListAdapter2.class.getName();

    /**
     * The open timed post, or null; set by SelectListener, cleared by HideSnapRunnable and
     * destroy.
     */
    ChatMessage currentPost;
    private List posts;
    /**
     * Sender names of timed posts already opened and closed; entries are appended without a
     * duplicate check.
     */
    ArrayList hiddenIds;
    BaseFragment parentFragment;
    /**
     * Every holder getView has created, recycled ones included, so broadcasts reach them all; it
     * only shrinks in destroy.
     */
    ArrayList itemViews;

    private ReadyCheck likeGate;
    private BackStackController clickGate;
    private MessageDateFormatter dateFormatter;
    private ImageLoader imageLoader;
    private StatusView photoClickListener;
    private BlockHandler profileListener;
    private Bitmap defaultAvatar;
    private ProfileStrings dataSource;
    private Location userLocation;
    private LayoutInflater inflater;
    private Runnable refreshRunnable;
    private PictureSelectListener selectListener;

    /**
     * Volatile so callbacks on other threads, such as StatusListener2, see destroy's update.
     */
    volatile boolean destroyed;
    volatile Handler handler;
    /**
     * One shared instance, so removeCallbacks can cancel a pending close.
     */
    Runnable hideSnapRunnable;
    ResultCallback statusListener;

    @Override
    public int getPosition(Object post) {
        ChatMessage p = (ChatMessage)post;
        // Returns -1 once destroyed, since posts is then null.
        return !destroyed?posts.indexOf(p):-1;
    }

    public PostListAdapter2(
            BaseFragment parentFragment,
            List posts, 
            Handler handler, 
            ReadyCheck likeGate,
            BackStackController clickGate,
            ImageLoader imageLoader,
            Location userLocation,
            ProfileStrings dataSource,
            StatusView photoClickListener,
            Bitmap defaultAvatar) {
        // ArrayAdapter keeps the caller's list itself, so addPosts and destroy change what it
        // shows.
        super(parentFragment.getActivity(), LayoutResources.posts_user_box_only_like, posts);
        this.refreshRunnable = new RefreshRunnable4(this);
        this.selectListener = new SelectListener(this);
        this.hideSnapRunnable = new HideSnapRunnable(this);
        this.statusListener = new StatusListener2(this);
        this.parentFragment = parentFragment;
        this.posts = posts;
        this.dataSource = dataSource;
        this.likeGate = likeGate;
        this.clickGate = clickGate;
        this.userLocation = userLocation;
        this.imageLoader = imageLoader;
        this.photoClickListener = photoClickListener;
        // With no profile listener, avatar and name taps in the holders are ignored.
        this.profileListener = null;
        this.defaultAvatar = defaultAvatar;
        this.handler = handler;
        this.dateFormatter = new MessageDateFormatter(parentFragment.getActivity());
        this.inflater = (LayoutInflater)parentFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemViews = new ArrayList();
        this.hiddenIds = new ArrayList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item;

        // A recycled row already carries its holder in the tag and is only rebound below.
        if(convertView != null) {
            item = convertView;
        } else {
            item = inflater.inflate(LayoutResources.posts_user_box_only_like, null);
            PostViewHolder3 holder = new PostViewHolder3(
                    getContext(), 
                    this, 
                    (ViewGroup)item,
                    handler,
                    likeGate, 
                    clickGate,
                    dateFormatter,
                    imageLoader,
                    userLocation,
                    profileListener,
                    selectListener, 
                    defaultAvatar
                    );
            item.setTag(holder);
            itemViews.add(holder);
            // Debounce: each new row cancels and reposts the refresh, so one onImageReady pass
            // runs 150 ms after the last inflation, once layout has had time to size the views;
            // holders load no picture while a width is 0.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 150l);
        }

        PostViewHolder3 holder = (PostViewHolder3)item.getTag();
        holder.bind((ChatMessage)getItem(position));

        return item;
    }

    @Override
    public final void onStoreChanged() {
        if(!destroyed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onImageReady() {
        if(!destroyed) {
            Iterator it = itemViews.iterator();
            while(it.hasNext()) {
                ((PostViewHolder3)it.next()).onImageReady();
            }
        }
    }

    public final void destroy() {
        handler.removeCallbacks(hideSnapRunnable);
        destroyed = true;
        itemViews.clear();
        itemViews = null;
        posts.clear();
        posts = null;
        hiddenIds.clear();
        hiddenIds = null;
        currentPost = null;
        // The adapter's own reference to the shared list now sees it empty, so this redraws an
        // empty list.
        notifyDataSetChanged();
    }

    public final void addPosts(List p) {
        // Null input and calls after destroy are ignored; a post already listed, by equals, is
        // skipped, so posts [A, B] plus [B, C] gives [A, B, C].
        if(!destroyed && p != null) {
            for(int i=0; i<p.size(); i++) {
                if(!posts.contains(p.get(i))) {
                    posts.add((ChatMessage)p.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    public final long lastPostTime() {

        // Long.MAX_VALUE stands for no post, returned when the list is empty or destroyed.
        long t = Long.MAX_VALUE;

        if(!destroyed) {
            int c = getCount();
            if(c > 0) {
                // The post time of the last row in stored order.
                ChatMessage p = (ChatMessage)getItem(c - 1);
                t = p.getPostTime();
            }
        }

        return t;
    }

    @Override
    public final boolean acceptsValue(String pub) {
        // True when that sender name's timed post was already opened and closed.
        return hiddenIds.contains(pub);
    }

    @Override
    public final boolean acceptsKey(String pub) {
        // True only for the sender name of the open post; false when none is open.
        if(currentPost != null && currentPost.getSenderName().equals(pub)) {
            return true;
        }
        return false;
    }

}
