/*
 * Holds the like, snap, chat and follow buttons of one container for a single UserEntity, exposing
 * state through package-private fields read by QuickButtonsClickListener and FollowCheckListener.
 * The constructor only looks up views and builds the animations and a ToastOverlay on the handler,
 * so no button reacts until bind runs. bind stores the user, cancels leftover animations, and
 * attaches or removes both listeners, so a null or hidden user leaves every button inert. It then
 * calls refresh, which sets enabled and checked states from the user.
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

import app.model.ResultCallback;
import app.model.UserEntity;

import com.dratanor.ViewIds;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.ActionListener;
import com.dratanor.view.StatusView;

/**
 * Quick buttons.
 */
public class QuickButtonsView {
    static final String TAG = QuickButtonsView.class.getName();

    /**
     * Shared by like, snap and chat; it branches on which view was clicked.
     */
    private View.OnClickListener clickListener = new QuickButtonsClickListener(this);

    /**
     * Kept in a field so refresh can detach and reattach it around setChecked.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new FollowCheckListener(this);

    Context context;

    ReadyCheck readyCheck;

    BackStackController backStack;

    ActionListener actionListener;

    StatusView statusView;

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
     * Set only by bind; both listeners read it.
     */
    UserEntity user;

    ToastOverlay toast;

    /**
     * No listener is attached here; bind does that.
     */
    public QuickButtonsView(Context context, Handler handler, ViewGroup container, ReadyCheck readyCheck, BackStackController backStack,
            StatusView statusView, ActionListener actionListener, ResultCallback actionSink) {
        this.context = context;
        this.container = container;
        this.readyCheck = readyCheck;
        this.backStack = backStack;
        this.actionListener = actionListener;
        this.statusView = statusView;
        this.actionSink = actionSink;

        likeButton = (ImageButton) container.findViewById(ViewIds.qbl_imageButtonLike);
        snapButton = (ImageButton) container.findViewById(ViewIds.qbl_imageButtonSnapchat);
        chatButton = (ImageButton) container.findViewById(ViewIds.qbl_imageButtonChat);
        followToggle = (ToggleButton) container.findViewById(ViewIds.qbl_imageButtonFollow);
        followLayout = (RelativeLayout) container.findViewById(ViewIds.qbl_relativeLayoutFollow);

        followAnim = BitmapUtils.createButtonAnimation(followToggle);
        likeAnim = BitmapUtils.createButtonAnimation(likeButton);

        toast = new ToastOverlay((RelativeLayout) container.findViewById(ViewIds.qbl_toastOverlayLayout), handler);
    }

    /**
     * Update states.
     */
    public final void refresh() {
        // For a null user nothing changes. Hidden disables all buttons; otherwise like is disabled
        // for online users, matching the click listener, which ignores them.
        if (user != null) {
            if (user.isHidden()) {
                likeButton.setEnabled(false);
                followToggle.setEnabled(false);
                snapButton.setEnabled(false);
                chatButton.setEnabled(false);
            } else {
                snapButton.setEnabled(true);
                chatButton.setEnabled(true);

                if (user.isOnline()) {
                    likeButton.setEnabled(false);
                } else {
                    likeButton.setEnabled(true);
                }

                if (user.isFollowed()) {
                    // Detaching first keeps the programmatic setChecked from running
                    // FollowCheckListener.
                    followToggle.setOnCheckedChangeListener(null);
                    followToggle.setChecked(true);
                    followToggle.setOnCheckedChangeListener(checkedListener);
                    followToggle.setEnabled(true);
                } else if (user.isFollowPending()) {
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

    /**
     * Bind this view to a single user.
     */
    public final void bind(UserEntity user) {
        // The snap button only has its animation cleared, while follow and like have theirs
        // cancelled and removed.
        snapButton.clearAnimation();
        this.user = user;

        cancelAnimations(followToggle);
        cancelAnimations(likeButton);

        // With a null or hidden user every listener is removed, so later taps do nothing even if
        // refresh leaves a button enabled.
        if (user == null || user.isHidden()) {
            likeButton.setOnClickListener(null);
            snapButton.setOnClickListener(null);
            chatButton.setOnClickListener(null);
            followToggle.setOnCheckedChangeListener(null);
        } else {
            likeButton.setOnClickListener(clickListener);
            snapButton.setOnClickListener(clickListener);
            chatButton.setOnClickListener(clickListener);
            followToggle.setOnCheckedChangeListener(checkedListener);
        }

        // Runs after the listeners are set, so its silent setChecked reattaches the follow
        // listener only for a visible user.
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
}
