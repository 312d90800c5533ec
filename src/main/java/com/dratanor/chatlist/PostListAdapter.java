/*
 * Backs the post list: each row is a PostCardView bound to a ListItem, the list is kept ordered by
 * index and post time, and rows that enter at the edges while scrolling slide in. Helper callbacks
 * share this adapter's state: CurrentPostSelectionListener sets currentPost and pendingIds and
 * schedules expireTask, the two result listeners schedule refreshTask, and RefreshAllRunnable
 * walks holders. Row animations run only after setListView. destroy ends use: it marks the adapter
 * destroyed, cancels both tasks and nulls the handler and other helpers, after which several
 * methods return early.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import app.model.ChatMessage;
import app.model.Listener;
import app.model.MessageStatus;
import app.model.ResultCallback;
import com.dratanor.AnimationResources;
import com.dratanor.BaseFragment;
import com.dratanor.LayoutResources;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ProfileStrings;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.ListItem;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.PictureSelectListener;
import com.dratanor.view.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PostListAdapter extends ArrayAdapter implements Listener, AdapterListener {
    static final String TAG = PostListAdapter.class.getName();
    /**
     * Shared by all rows, and makes a tapped post the current one.
     */
    private PictureSelectListener clickHandler = new CurrentPostSelectionListener(this);
    /**
     * The post the user selected, or null. isCurrent compares its sender name.
     */
    ChatMessage currentPost;
    ResultCallback currentPostListener = new StatusListener(this);
    /**
     * Read by callbacks and methods to skip work once destroy has run.
     */
    volatile boolean destroyed;
    /**
     * Scheduled by CurrentPostSelectionListener with a delay taken from the selected post, and
     * cancelled in destroy.
     */
    Runnable expireTask = new HideSnapchatRunnable(this);
    volatile Handler handler;
    /**
     * Every PostCardView created by getView, whether visible or recycled, so refreshes and
     * onImageReady reach them all. Set to null by destroy.
     */
    ArrayList holders;
    /**
     * Time of the last reuse of a bottom animation, used to shorten the next one.
     */
    private long lastBottomAnimTime;
    private Location lastLocation;
    /**
     * Time of the last reuse of a top animation. It stays 0 until the first reuse.
     */
    private long lastTopAnimTime;
    private AbsListView listView;
    /**
     * elapsedRealtime value before which getView starts no animations. -1 means no cooldown.
     */
    private long scrollCooldownUntil;
    /**
     * Sender names of posts that were sent when another post was selected. isPending checks this
     * list.
     */
    ArrayList pendingIds;
    private ResultCallback deliveryListener = new MessageStateListener(this);
    private ResultCallback retryListener = new MessageStateListenerAlt(this);
    /**
     * Duration of the first loaded top animation, used as the upper bound for later ones. It is -1
     * until loaded.
     */
    private long topAnimDuration;
    private long bottomAnimDuration;
    /**
     * One cached animation per row, keyed by PostCardView so each recycled row reuses its own
     * instance.
     */
    private HashMap topAnimations;
    private HashMap bottomAnimations;
    BaseFragment parentFragment;
    private ImageLoader sender;
    private ProfileStrings profileStore;
    private Bitmap placeholder;
    private BlockHandler userBoxListener;
    private ReadyCheck postRepository;
    private BackStackController locationRepository;
    private ActionListener swipeListener;
    private MessageDateFormatter imageCache;
    private LayoutInflater inflater;
    private StatusView imageLoader;

    public PostListAdapter(BaseFragment parentFragment, ArrayList list, ReadyCheck postRepository, BackStackController locationRepository, ImageLoader imageLoader, Handler handler, ProfileStrings profileStore, StatusView imageCallback, BlockHandler userBoxListener, ActionListener targetView, Bitmap placeholder) {
        super(parentFragment.getActivity(), LayoutResources.posts_user_box_all_quick, list);
        this.parentFragment = parentFragment;
        this.postRepository = postRepository;
        this.locationRepository = locationRepository;
        this.handler = handler;
        this.profileStore = profileStore;
        this.sender = imageLoader;
        this.imageLoader = imageCallback;
        this.userBoxListener = userBoxListener;
        this.swipeListener = targetView;
        this.placeholder = placeholder;
        // -1 marks no cooldown and durations that are not yet known.
        this.scrollCooldownUntil = -1;
        this.topAnimDuration = -1;
        this.bottomAnimDuration = -1;
        this.imageCache = new MessageDateFormatter(parentFragment.getActivity());
        this.inflater = (LayoutInflater) parentFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.holders = new ArrayList();
        this.pendingIds = new ArrayList();
        // Animations keyed by PostCardView; only a few rows are expected.
        this.topAnimations = new HashMap(5);
        this.bottomAnimations = new HashMap(5);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View targetView;
        PostCardView view;

        // New rows get a PostCardView tagged on the view and kept in holders, so refreshes reach
        // every created row.
        if (convertView == null) {
            targetView = inflater.inflate(LayoutResources.posts_user_box_all_quick, null);
            Context context = getContext();
            ViewGroup viewGroup = (ViewGroup) targetView;
            Handler handler = this.handler;
            ReadyCheck postRepository = this.postRepository;
            BackStackController locationRepository = this.locationRepository;
            MessageDateFormatter messageDateFormatter = this.imageCache;
            ImageLoader imageLoader = this.sender;
            ProfileStrings displayHelper = this.profileStore;
            StatusView statusView = this.imageLoader;
            BlockHandler blockHandler = this.userBoxListener;
            ActionListener swipeListener = this.swipeListener;
            PictureSelectListener postSelectionListener = this.clickHandler;
            ResultCallback resultCallback = this.deliveryListener;
            ResultCallback resultCallback2 = this.retryListener;
            view = new PostCardView(context, this, viewGroup, handler, postRepository, locationRepository, messageDateFormatter, imageLoader, statusView, blockHandler, swipeListener, postSelectionListener, resultCallback, resultCallback2, placeholder);
            targetView.setTag(view);
            this.holders.add(view);
        } else {
            targetView = convertView;
        }

        // Rebinding happens on every call, since a recycled row still shows its previous post.
        view = (PostCardView) targetView.getTag();
        view.setLocation(this.lastLocation);
        view.setPost(((ListItem) getItem(position)).value);

        // start animation
        if (this.listView != null && (this.scrollCooldownUntil == -1 || this.scrollCooldownUntil < SystemClock.elapsedRealtime())) {
            this.scrollCooldownUntil = -1;
            Animation postListItemAnimation;
            // The position two above the first visible item gets the top slide-in and the last
            // visible position gets the bottom one. Any other row is not animated.
            if (position == this.listView.getFirstVisiblePosition() - 2) {
                postListItemAnimation = (Animation) this.topAnimations.get(view);
                if (postListItemAnimation == null) {
                    postListItemAnimation = AnimationUtils.loadAnimation(getContext(), AnimationResources.slide_in_top_duration_slow);
                    this.topAnimations.put(view, postListItemAnimation);
                    if (this.topAnimDuration == -1) {
                        this.topAnimDuration = postListItemAnimation.getDuration();
                    }
                } else {
                    // A reused animation is shortened to match scroll speed: visible rows times
                    // the time since the last top reuse, capped at the first loaded duration. For
                    // example, 8 visible rows and 50 ms give 400 ms, or the loaded duration if
                    // that is smaller. On the first reuse lastTopAnimTime is 0, so the product is
                    // large and the cap applies.
                    int visibleCount = (this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition()) + 1;
                    long now = SystemClock.elapsedRealtime();
                    long newAnimationDuration = ((long) visibleCount) * (now - this.lastTopAnimTime);
                    if (newAnimationDuration < this.topAnimDuration) {
                        postListItemAnimation.setDuration(newAnimationDuration);
                    } else {
                        postListItemAnimation.setDuration(this.topAnimDuration);
                    }

                    this.lastTopAnimTime = now;
                }
            } else if (position == this.listView.getLastVisiblePosition()) {
                postListItemAnimation = (Animation) this.bottomAnimations.get(view);
                if (postListItemAnimation == null) {
                    postListItemAnimation = AnimationUtils.loadAnimation(getContext(), AnimationResources.slide_in_bottom_duration_slow);
                    this.bottomAnimations.put(view, postListItemAnimation);
                    if (this.bottomAnimDuration == -1) {
                        this.bottomAnimDuration = postListItemAnimation.getDuration();
                    }
                } else {
                    // Same rule as the top case, with its own timestamp and cap.
                    int visibleItemCount = (this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition()) + 1;
                    long now2 = SystemClock.elapsedRealtime();
                    long avgAnimationDuration = ((long) visibleItemCount) * (now2 - this.lastBottomAnimTime);
                    if (avgAnimationDuration < this.bottomAnimDuration) {
                        postListItemAnimation.setDuration(avgAnimationDuration);
                    } else {
                        postListItemAnimation.setDuration(this.bottomAnimDuration);
                    }

                    this.lastBottomAnimTime = now2;
                }
            } else {
                postListItemAnimation = null;
            }

            if (postListItemAnimation != null) {
                // An animation still attached to the recycled view is passed to
                // BitmapUtils.releaseAnimation and reset before the new one starts.
                Animation postListItemOldAnimation = targetView.getAnimation();
                if (postListItemOldAnimation != null) {
                    BitmapUtils.releaseAnimation(targetView);
                    postListItemOldAnimation.reset();
                }

                targetView.startAnimation(postListItemAnimation);
            }
        }

        return targetView;
    }

    /**
     * Store change callback that rebinds the visible rows. It is ignored after destroy.
     */
    public final void onStoreChanged() {
        if (!this.destroyed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Passes image readiness on to every created row, visible or recycled.
     */
    public final void onImageReady() {
        if (!this.destroyed) {
            Iterator it = this.holders.iterator();

            while (it.hasNext()) {
                ((PostCardView) it.next()).onImageReady();
            }

        }
    }

    /**
     * Order matters. destroyed is set first so that callbacks return early, and both tasks are
     * removed while handler is still non-null. clear and notifyDataSetChanged then empty the list
     * before the inflater, handler and other references are dropped.
     */
    public final void destroy() {
        this.destroyed = true;
        this.handler.removeCallbacks(this.refreshTask);
        this.handler.removeCallbacks(this.expireTask);
        clear();
        notifyDataSetChanged();
        this.holders.clear();
        this.holders = null;
        this.handler = null;
        this.imageCache = null;
        this.profileStore = null;
        this.inflater = null;
        this.sender = null;
        this.pendingIds.clear();
        this.currentPost = null;
        notifyDataSetChanged();
    }

    /**
     * Required for row animations. While it is null, getView never animates.
     */
    public final void setListView(AbsListView listViewc) {
        this.listView = listViewc;
    }

    /**
     * The stored location is applied to each row in getView, and the notify rebinds the visible
     * rows with it.
     */
    public final void setLocation(Location location) {
        this.lastLocation = location;
        notifyDataSetChanged();
    }

    /**
     * Each item is first removed if its message is already listed, then inserted where the list
     * stays in ascending index and, within one index, descending post time. With indices [1, 3 at
     * time 50], a new index-3 item at time 80 goes before the time-50 item, while one at time 20,
     * or at an equal time, goes after it. A null list is ignored.
     */
    public final void addMessages(List listOfList) {
        if (!this.destroyed) {
            if (listOfList != null) {
                for (int i = 0; i < listOfList.size(); i++) {
                    ListItem listItemToAdd = (ListItem) listOfList.get(i);
                    // Removal matches the ChatMessage by identity, so an equal but different
                    // object is not removed.
                    removeMessage(listItemToAdd.value);
                    int insertIndexInList = 0;
                    while (insertIndexInList < getCount()) {
                        if (listItemToAdd.index > ((ListItem) getItem(insertIndexInList)).index) {
                            insertIndexInList++;
                            continue;
                        }
                        if (listItemToAdd.index != ((ListItem) getItem(insertIndexInList)).index
                                || listItemToAdd.value.getPostTime() > ((ListItem) getItem(insertIndexInList)).value.getPostTime()) {
                            break;
                        }
                        insertIndexInList++;
                    }

                    insert(listItemToAdd, insertIndexInList);
                }
            }
        }
    }

    /**
     * Scans from the top for the first item whose parent field is DELIVERED. Returns null if there
     * is none, the list is empty or the adapter is destroyed.
     */
    public final ListItem findFirstDelivered() {
        if (!this.destroyed && getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                ListItem listItem = (ListItem) getItem(i);
                if (listItem.parent == MessageStatus.DELIVERED) {
                    return listItem;
                }
            }
        }

        return null;
    }

    /**
     * Same test, scanning from the end for the last such item.
     */
    public final ListItem findLastDelivered() {
        if (!this.destroyed && getCount() > 0) {
            for (int i = getCount() - 1; i >= 0; i--) {
                ListItem listItem = (ListItem) getItem(i);
                if (listItem.parent == MessageStatus.DELIVERED) {
                    return listItem;
                }
            }
        }
        return null;
    }

    /**
     * Removes only the first item whose message is the same instance, and does nothing after
     * destroy.
     */
    public final void removeMessage(ChatMessage chatMessage) {
        if (!this.destroyed && getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                ListItem listItem = (ListItem) getItem(i);
                if (listItem.value == chatMessage) {
                    remove(listItem);
                    return;
                }
            }
        }
    }

    public final boolean isPending(String messageId) {
        return this.pendingIds.contains(messageId);
    }

    /**
     * Matches on sender name, and returns false when no post is selected.
     */
    public final boolean isCurrent(String profileOid) {
        return this.currentPost != null && this.currentPost.getSenderName().equals(profileOid);
    }

    /**
     * Blocks row animations for 1.5 seconds from now. Repeated calls push the end further out.
     */
    public final void extendScrollCooldown() {
        this.scrollCooldownUntil = SystemClock.elapsedRealtime() + 1500;
    }

    /**
     * Field initializers run before the constructor body, so this is set before any listener can
     * schedule it. Debounced by the result listeners and cancelled in destroy.
     */
    Runnable refreshTask = new RefreshAllRunnable(this);

}
