/*
 * Drives the like, snap, chat and follow buttons inside one container for the post bound through
 * setPost, enabling each from the post and its sender. The constructor looks up the buttons,
 * attaches one click listener to three of them and a checked-change listener to the follow toggle,
 * then builds button animations and a ToastOverlay on the handler. Fields are package-private so
 * those listener objects can reach the context, guards, sinks, views and post. setPost cancels
 * leftover animations before refresh, and setSnapVisible shows or hides the whole container.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import app.model.ChatMessage;
import app.model.ResultCallback;

import com.dratanor.ViewIds;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.ActionListener;
import com.dratanor.view.StatusView;

/**
 * Quick buttons.
 */
public class QuickButtonsPresenter {
    static final String TAG = QuickButtonsPresenter.class.getName();

    /**
     * One instance is shared by the chat, like and snap buttons.
     */
    private View.OnClickListener clickListener = new QuickButtonLikeClickListener(this);
    /**
     * Kept in a field so refresh can reattach it after changing the checked state silently.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new QuickButtonFavoriteCheckListener(this);

    Context context;

    ReadyCheck readyCheck;

    BackStackController backStack;

    ActionListener actionListener;
    StatusView statusView;

    ResultCallback secondarySink;
    ResultCallback actionSink;

    /**
     * Layout views
     */
    private ViewGroup container;
    ImageButton likeButton;
    ImageButton snapButton;
    ImageButton chatButton;
    ToggleButton followToggle;
    RelativeLayout followLayout;

    Animation followAnim;
    Animation likeAnim;

    /**
     * The bound post; while it is null, refresh does nothing and the buttons keep their last
     * state.
     */
    ChatMessage post;

    ToastOverlay toast;

    /**
     * container must hold every button id, since each button found gets a listener or an animation
     * at once.
     */
    public QuickButtonsPresenter(Context context, Handler handler, ViewGroup container, ReadyCheck readyCheck, BackStackController backStack, StatusView statusView, ActionListener actionListener, ResultCallback secondarySink, ResultCallback actionSink) {
        this.context = context;
        this.container = container;
        this.readyCheck = readyCheck;
        this.backStack = backStack;
        this.actionListener = actionListener;
        this.statusView = statusView;
        this.secondarySink = secondarySink;
        this.actionSink = actionSink;

        likeButton = (ImageButton) container.findViewById(ViewIds.qbl_imageButtonLike);
        snapButton = (ImageButton) container.findViewById(ViewIds.qbl_imageButtonSnapchat);
        chatButton = (ImageButton) container.findViewById(ViewIds.qbl_imageButtonChat);
        followToggle = (ToggleButton) container.findViewById(ViewIds.qbl_imageButtonFollow);
        followLayout = (RelativeLayout) container.findViewById(ViewIds.qbl_relativeLayoutFollow);

        chatButton.setOnClickListener(clickListener);
        likeButton.setOnClickListener(clickListener);
        snapButton.setOnClickListener(clickListener);
        followToggle.setOnCheckedChangeListener(checkedListener);

        // Each animation is built for its own button and kept in a field.
        likeAnim = BitmapUtils.createButtonAnimation(likeButton);
        followAnim = BitmapUtils.createButtonAnimation(followToggle);

        toast = new ToastOverlay((RelativeLayout) container.findViewById(ViewIds.qbl_toastOverlayLayout), handler);
    }

    /**
     * Update states.
     */
    public final void refresh() {
        // Hidden senders disable all four buttons. Otherwise snap and chat are enabled, like is
        // disabled once the post is read, and follow mirrors the follow state. For example,
        // followed gives checked and enabled, pending gives checked and disabled, and neither
        // gives unchecked and enabled.
        if (post != null) {
            // Assumes the bound post has a non-null sender.
            if (post.getSender().isHidden()) {
                likeButton.setEnabled(false);
                followToggle.setEnabled(false);
                snapButton.setEnabled(false);
                chatButton.setEnabled(false);
            } else {
                snapButton.setEnabled(true);
                chatButton.setEnabled(true);

                if (post.isRead()) {
                    likeButton.setEnabled(false);
                } else {
                    likeButton.setEnabled(true);
                }

                if (post.getSender().isFollowed()) {
                    // Detaching first keeps the programmatic setChecked from firing the listener
                    // as if the user had tapped.
                    followToggle.setOnCheckedChangeListener(null);
                    followToggle.setChecked(true);
                    followToggle.setOnCheckedChangeListener(checkedListener);
                    followToggle.setEnabled(true);
                } else if (post.getSender().isFollowPending()) {
                    followToggle.setOnCheckedChangeListener(null);
                    followToggle.setChecked(true);
                    followToggle.setOnCheckedChangeListener(checkedListener);
                    followToggle.setEnabled(false);
                } else {
                    followToggle.setOnCheckedChangeListener(null);
                    followToggle.setChecked(false);
                    followToggle.setOnCheckedChangeListener(checkedListener);
                    followToggle.setEnabled(true);
                }
            }
        }
    }

    public final void setPost(ChatMessage post) {
        this.post = post;

        // Stops animations started for the previous post so they do not carry over to the reused
        // views.
        cancelAnimations(followToggle);
        cancelAnimations(likeButton);

        refresh();
    }

    /**
     * Cancels any running animation, then clears it and removes the view's reference to it.
     */
    private static void cancelAnimations(View view) {
        Animation anim = view.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        view.clearAnimation();
        view.setAnimation(null);
    }

    /**
     * GONE removes the container from layout entirely rather than just hiding it.
     */
    public final void setSnapVisible(boolean snapVisible) {
        if (snapVisible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }

    }
}
