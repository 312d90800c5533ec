/*
 * Binds one ChatMessage to views found under an anchor group: the sender avatar, name and age,
 * post time and text, and an optional picture with a timed snap row, plus a QuickButtonsPresenter
 * and a UserInfoPanel for the same post. setPost swaps the bound post and moves the sender
 * listener, then updateTexts fills the texts and countdown while updateView sets images and
 * visibility. Image work is retried: onImageReady and the delayed SnapExpireTask both call
 * updateView again. Every task shares the one handler, so each update removes its pending task
 * first to avoid duplicates.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.ChatMessage;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.model.UserListener;

import com.dratanor.AnimationResources;
import com.dratanor.ResourceIdConstants;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.PictureSelectListener;
import com.dratanor.view.StatusView;

import java.lang.ref.WeakReference;

/**
 * Single entry in the post-list.
 */
public final class PostCardView implements UserListener, View.OnClickListener, AdapterListener {
    private ChatMessage post;
    private Context context;

    /**
     * Runs every delayed task of this card. Its looper thread decides whether views are updated
     * directly or the update is posted.
     */
    Handler handler;

    private Animation scaleAnim;

    private ImageView avatarIcon;
    private ImageView postPicture;
    private ImageView shadowOverlay;

    TextView nameAgeView;
    private TextView postTimeText;
    private TextView postText;
    private ProgressBar progressBar;
    private Button snapPlayButton;
    private TextView snapText;
    TextView snapCounter;
    private View divider;
    private LinearLayout snapLayout;
    private RelativeLayout avatarLayout;
    private RelativeLayout spcContainer;

    /**
     * Shown whenever no sender image is available or no post is bound.
     */
    private Bitmap defaultAvatar;

    private BlockHandler blockHandler;
    private PictureSelectListener pictureSelectListener;
    private ReadyCheck readyCheck;
    /**
     * Its isCurrent and isPending answers, per sender name, choose between the live countdown, the
     * pending state and the unseen snap row.
     */
    private PostListAdapter postStateChecker;
    private ImageLoader imageLoader;

    private MessageDateFormatter dateFormatter;

    /**
     * Seconds left in the live countdown. updateTexts sets it from the snap state divided by 1000,
     * and SnapCountdownTask decrements it once per second.
     */
    int snapSecondsLeft;

    /**
     * Package-private so SnapCountdownTask can repost this same instance each second.
     */
    Runnable countdownTask = new SnapCountdownTask(this);

    /**
     * Posted 500 ms ahead when the picture or avatar view still has zero width.
     */
    private Runnable expireTask = new SnapExpireTask(this);

    /**
     * Sub views
     */
    private QuickButtonsPresenter quickButtons;
    private UserInfoPanel userInfo;

    /**
     * Posted by onUserChanged when the change arrives on a thread other than the handler's.
     */
    private Runnable refreshTask = new RefreshTask2(this);

    /**
     * Bottom padding of spcContainer while a picture is shown; the hidden-picture branches set it
     * to zero instead.
     */
    private int bottomPadding;

    /**
     * When set, it is prepended to the post text followed by a period and a newline; setPost
     * clears it.
     */
    private String textPrefix;

    /**
     * anchor must contain every id looked up here, since the snap, avatar and name views get click
     * listeners at once.
     */
    public PostCardView(Context context, PostListAdapter postStateChecker, ViewGroup anchor, Handler handler, ReadyCheck readyCheck,
            BackStackController backStack, final MessageDateFormatter dateFormatter, ImageLoader imageLoader, StatusView statusView,
            BlockHandler blockHandler, ActionListener actionListener, PictureSelectListener pictureSelectListener, ResultCallback secondarySink,
            ResultCallback actionSink, Bitmap defaultAvatar) {
        this.context = context;
        this.handler = handler;
        this.readyCheck = readyCheck;
        this.postStateChecker = postStateChecker;
        this.dateFormatter = dateFormatter;
        this.imageLoader = imageLoader;
        this.blockHandler = blockHandler;
        this.defaultAvatar = defaultAvatar;
        this.pictureSelectListener = pictureSelectListener;

        final Resources r = context.getResources();
        // Pixel size, read once and reused by every branch that shows a picture.
        bottomPadding = r.getDimensionPixelSize(ResourceIdConstants.postsUserBoxes_spcCntConRelativeLayout_bottomPadding);

        quickButtons = new QuickButtonsPresenter(context, handler, (ViewGroup) anchor.findViewById(ViewIds.fragment_posts_quickButtons), readyCheck,
                backStack, statusView, actionListener, actionSink, secondarySink);

        userInfo = new UserInfoPanel(context, (ViewGroup) anchor.findViewById(ViewIds.fragment_posts_userInfoLayout));

        divider = anchor.findViewById(ViewIds.pubaq_view1);

        avatarIcon = (ImageView) anchor.findViewById(ViewIds.imageViewUserIcon);
        postPicture = (ImageView) anchor.findViewById(ViewIds.imageViewPostPicture);
        shadowOverlay = (ImageView) anchor.findViewById(ViewIds.imageViewShadowOverlay);
        nameAgeView = (TextView) anchor.findViewById(ViewIds.textViewName);
        postTimeText = (TextView) anchor.findViewById(ViewIds.textViewPostTime);
        postText = (TextView) anchor.findViewById(ViewIds.textViewPostText);

        progressBar = (ProgressBar) anchor.findViewById(ViewIds.pubaq_progressBar1);
        snapPlayButton = (Button) anchor.findViewById(ViewIds.pubaq_buttonPlaySnapchat);
        snapText = (TextView) anchor.findViewById(ViewIds.pubaq_textViewSnapchatText);
        snapCounter = (TextView) anchor.findViewById(ViewIds.pubaq_textViewSnapchatCounter);
        snapLayout = (LinearLayout) anchor.findViewById(ViewIds.pubaq_linearLayoutSnapchat);
        avatarLayout = (RelativeLayout) anchor.findViewById(ViewIds.pubaq_relativeLayoutAvatar);
        spcContainer = (RelativeLayout) anchor.findViewById(ViewIds.pubaq_relativeLayoutSpcCntCon);

        // The snap button, snap text and snap row all start the picture flow in onClick; the
        // avatar and name start the user flow.
        snapPlayButton.setOnClickListener(this);
        snapText.setOnClickListener(this);
        avatarIcon.setOnClickListener(this);
        snapLayout.setOnClickListener(this);
        nameAgeView.setOnClickListener(this);

        // Registration makes the loader call onImageReady. With no loader, updateView hides the
        // picture section and shows the default avatar.
        if (imageLoader != null) {
            imageLoader.addListener(this);
        }

        // Played on avatarLayout only when updateView gets true, which setPost passes.
        scaleAnim = AnimationUtils.loadAnimation(context, AnimationResources.scale_from_center_out);
    }

    /**
     * onClick interface.
     */
    @Override
    public final void onClick(View v) {
        // Snap elements open the picture only when the retry count is null or below 1 and the
        // sender is not pending; for example, a count of 0 passes and 2 does nothing.
        if (v == snapText || v == snapPlayButton || v == snapLayout) {
            final Integer retryCount = post.getRetryCount();
            if (retryCount == null || retryCount < 1) {
                final boolean aquiringSnapState = postStateChecker.isPending(post.getSenderName());
                if (!aquiringSnapState && pictureSelectListener != null) {
                    pictureSelectListener.onPictureSelected(post);
                }
            }
        } else if (post != null && post.getSender() != null) {
            final UserEntity user = post.getSender();
            if (user != null) {
                // Avatar and name clicks reach the block handler only when the ready check is
                // absent or ready and a block handler exists.
                if (v.getId() == avatarIcon.getId() || v.getId() == nameAgeView.getId()) {
                    if ((readyCheck == null || readyCheck.isReady()) && blockHandler != null) {
                        blockHandler.onUserClicked(user);
                    }
                }
            }
        }
    }

    /**
     * Refresh data.
     */
    public final void refresh() {
        // Drops any posted refresh, since this call already does that work.
        handler.removeCallbacks(refreshTask);
        quickButtons.refresh();
        userInfo.refresh();
        updateTexts();
        // false skips the avatar scale animation, which is kept for a newly set post.
        updateView(false);
    }

    @Override
    public final void onImageReady() {
        // Redraws so that a bitmap newly available in the loader replaces the spinner or the
        // default avatar.
        updateView(false);
    }

    @Override
    public final void onUserChanged(UserEntity user) {
        // The comparison is by reference: only the exact sender object of the bound post triggers
        // a refresh.
        if (post != null && post.getSender() == user) {
            // Views are touched directly only on the handler's thread; other threads post
            // refreshTask instead.
            if (handler.getLooper().getThread() == Thread.currentThread()) {
                refresh();
            } else {
                handler.post(refreshTask);
            }
        } else {
            // Unsubscribe from ourselves, we dont need to be notified anymore
            user.removeUserListener(this);
        }
    }

    /**
     * Set a post entity and refresh view.
     */
    public final void setPost(ChatMessage post) {
        // Cancels a pending layout retry for the previous post and clears the text prefix before
        // rebinding.
        handler.removeCallbacks(expireTask);
        textPrefix = null;

        // Both listener calls assume that every non-null post has a non-null sender. The old
        // sender loses this listener, and the new one receives this card wrapped in a
        // WeakReference, so onUserChanged follows the bound post.
        if (this.post != null) {
            this.post.getSender().removeUserListener(this);
        }

        this.post = post;

        if (post != null) {
            post.getSender().addReference(new WeakReference<UserListener>(this));
        }

        // Stops the previous post's countdown before updateTexts may start a new one.
        handler.removeCallbacks(countdownTask);
        quickButtons.setPost(post);
        userInfo.setPendingUser(post);
        updateTexts();
        // true plays the avatar scale animation for the new post.
        updateView(true);

    }

    /**
     * Apply or remove user location.
     */
    public final void setLocation(Location location) {
        userInfo.setLocation(location);
    }

    /**
     * Sets the picture, snap row, progress bar and avatar for the bound post. A zero-width picture
     * or avatar view cannot be sized for a bitmap, so it sets expire and the method retries 500 ms
     * later.
     */
    final void updateView(boolean open) {
        boolean expire = false;
        // Any earlier retry is dropped, so at most one is pending.
        handler.removeCallbacks(expireTask);
        // A null tag marks a view as showing no post image, so the next real bitmap never matches
        // the tag and is always applied.
        final String defaultPostImageTag = null;
        if (post != null) {
            // ---------- Set snap state if needed, else hide
            if (imageLoader != null && post.getSenderName() != null) {
                shadowOverlay.setVisibility(View.VISIBLE);
                postPicture.setVisibility(View.VISIBLE);
                // Width is zero before layout; that case falls to the retry branch at the bottom.
                if (postPicture.getWidth() > 0) {
                    Bitmap bitmap = null;
                    // The partner id serves as the snap state, read as milliseconds since the
                    // counters show it divided by 1000.
                    final Long snapState = post.getPartnerId();
                    final Integer retryCount = post.getRetryCount();
                    // For a state of 1 or more, the current sender gets the type-1 bitmap, a
                    // sender without retries gets the disk bitmap, and a sender with retries gets
                    // none. Null or lower states use the type-1 lookup; for example, 5000 with a
                    // non-current sender and no retries reads from disk.
                    if (snapState != null && snapState >= 1) {
                        if (postStateChecker.isCurrent(post.getSenderName())) {
                            bitmap = imageLoader.getBitmapOfType(post.getSenderName(), postPicture.getWidth(), 0, 1);
                        } else if (retryCount == null || retryCount < 1) {
                            bitmap = imageLoader.getDiskBitmap(post.getSenderName(), postPicture.getWidth(), 0);
                        }
                    } else {
                        bitmap = imageLoader.getBitmapOfType(post.getSenderName(), postPicture.getWidth(), 0, 1);
                    }

                    final Object imagePost = postPicture.getTag(ViewIds.post_image_tag_key);
                    // The tag keeps the same bitmap from being set again on every update; it
                    // changes only when the sender name differs.
                    if (bitmap != null && !post.getSenderName().equals(imagePost)) {
                        postPicture.setImageBitmap(bitmap);
                        postPicture.setTag(ViewIds.post_image_tag_key, post.getSenderName());
                    }

                    // No bitmap with retries hides the picture entirely. Without retries a spinner
                    // shows until onImageReady redraws.
                    if (bitmap == null) {
                        if (retryCount != null && retryCount >= 1) {
                            shadowOverlay.setVisibility(View.GONE);
                            postPicture.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            postPicture.setImageBitmap(null);
                            postPicture.setTag(ViewIds.post_image_tag_key, defaultPostImageTag);
                            snapLayout.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            snapLayout.setVisibility(View.GONE);
                        }
                        spcContainer.setPadding(0, 0, 0, 0);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // The threshold here is above -1, so a state of 0 also takes the snap
                        // branches, using the bitmap from the non-snap lookup.
                        if (snapState != null && snapState > -1) {
                            // The current sender's snap is already open, so the play row hides
                            // while updateTexts runs the countdown.
                            if (postStateChecker.isCurrent(post.getSenderName())) {
                                snapLayout.setVisibility(View.GONE);
                                spcContainer.setPadding(0, 0, 0, bottomPadding);
                            } else {
                                snapLayout.setVisibility(View.VISIBLE);
                                if ((retryCount != null && retryCount >= 1) || postStateChecker.isPending(post.getSenderName())) {
                                    shadowOverlay.setVisibility(View.GONE);
                                    postPicture.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    postPicture.setImageBitmap(null);
                                    postPicture.setTag(ViewIds.post_image_tag_key, defaultPostImageTag);
                                    snapLayout.setVisibility(View.GONE);
                                    spcContainer.setPadding(0, 0, 0, 0);
                                } else {
                                    // For example, a state of 15000 shows 15 in the not-seen text.
                                    snapText.setText(context.getString(StringRes.snapchat_msg_not_seen_txt, String.valueOf(snapState / 1000)));
                                    snapPlayButton.setVisibility(View.VISIBLE);
                                    snapLayout.setEnabled(true);
                                    snapText.setEnabled(true);
                                    spcContainer.setPadding(0, 0, 0, bottomPadding);
                                }
                            }
                        } else {
                            snapLayout.setVisibility(View.GONE);
                            spcContainer.setPadding(0, 0, 0, bottomPadding);
                        }
                    }
                } else {
                    // The picture is not laid out yet, so it is cleared and a retry is marked.
                    expire = true;
                    postPicture.setImageBitmap(null);
                    postPicture.setTag(ViewIds.post_image_tag_key, defaultPostImageTag);
                    spcContainer.setPadding(0, 0, 0, bottomPadding);
                }
            } else {
                // No image picture, hide
                shadowOverlay.setVisibility(View.GONE);
                postPicture.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                postPicture.setImageBitmap(null);
                postPicture.setTag(ViewIds.post_image_tag_key, defaultPostImageTag);
                snapLayout.setVisibility(View.GONE);
                spcContainer.setPadding(0, 0, 0, 0);
            }

            // The avatar is keyed by the user's description with type 3 and uses the same tag
            // caching as the picture; zero width also marks the retry.
            final String defaultUserImageTag = null;
            final UserEntity user = post.getSender();
            if (user != null) {
                if (imageLoader != null && user != null && user.getDescription() != null) {
                    if (avatarIcon.getWidth() > 0) {
                        final Bitmap bitmap = imageLoader.getBitmapOfType(user.getDescription(), avatarIcon.getWidth(), avatarIcon.getHeight(), 3);
                        if (bitmap == null) {
                            avatarIcon.setImageBitmap(defaultAvatar);
                            avatarIcon.setTag(ViewIds.post_user_image_tag_key, defaultUserImageTag);
                        } else if (!user.getDescription().equals(avatarIcon.getTag(ViewIds.post_user_image_tag_key))) {
                            avatarIcon.setImageBitmap(bitmap);
                            avatarIcon.setTag(ViewIds.post_user_image_tag_key, user.getDescription());
                        }
                    } else {
                        expire = true;
                    }
                } else {
                    avatarIcon.setImageBitmap(defaultAvatar);
                    avatarIcon.setTag(ViewIds.post_user_image_tag_key, defaultUserImageTag);
                }
            } else {
                avatarIcon.setImageBitmap(defaultAvatar);
                avatarIcon.setTag(ViewIds.post_user_image_tag_key, defaultUserImageTag);
            }
        } else {
            // With no post, every image view returns to its default and the picture section hides.
            shadowOverlay.setVisibility(View.GONE);
            postPicture.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            avatarIcon.setImageBitmap(defaultAvatar);
            avatarIcon.setTag(ViewIds.post_user_image_tag_key, null);
            postPicture.setImageBitmap(null);
            postPicture.setTag(ViewIds.post_image_tag_key, defaultPostImageTag);
            snapLayout.setVisibility(View.GONE);
        }

        if (open) {
            avatarLayout.startAnimation(scaleAnim);
        }

        // expire is set when the picture or avatar width was zero. Each retry runs updateView
        // again, which schedules another retry while a width stays zero.
        if (expire) {
            // Views not laid out yet, try again shortly
            handler.postDelayed(expireTask, 500L);
        }
    }

    /**
     * Fills the time, text, snap counter and name-and-age label, and toggles the quick buttons and
     * divider; it can start the one-second countdown.
     */
    private void updateTexts() {
        // ---------- Set time ----------------------------------------------
        if (post != null) {
            postTimeText.setText(dateFormatter.format(post.getPostTime()));

            if (textPrefix != null) {
                // For example, prefix "Hi" and text "there" give "Hi." followed by a newline and
                // "there".
                postText.setText(textPrefix + ".\n" + post.getText());
            } else {
                postText.setText(post.getText());
            }
            final Long snapState = post.getPartnerId();
            final Integer retryCount = post.getRetryCount();

            // A null or negative state hides the counter. A current sender starts the live
            // countdown. Retries or pending make it INVISIBLE, which keeps its space. Any other
            // state shows static seconds.
            if (snapState == null || snapState <= -1) {
                snapCounter.setVisibility(View.GONE);
            } else if (postStateChecker.isCurrent(post.getSenderName())) {
                // Removing first keeps repeated calls from running two countdowns at once.
                handler.removeCallbacks(countdownTask);
                // Integer division truncates; for example, 2500 gives 2 and 30000 gives 30.
                snapSecondsLeft = (int) (snapState / 1000L);
                snapCounter.setVisibility(View.VISIBLE);
                snapCounter.setText(String.valueOf(snapState / 1000L));
                handler.postDelayed(countdownTask, 1000L);
            } else if ((retryCount != null && retryCount >= 1) || postStateChecker.isPending(post.getSenderName())) {
                snapCounter.setVisibility(View.INVISIBLE);
            } else {
                snapCounter.setVisibility(View.VISIBLE);
                snapCounter.setText(String.valueOf(snapState / 1000L));
            }

            final UserEntity user = post.getSender();
            if (user != null) {
                if (user.getName() != null) {
                    final String tmpName = String.format(context.getString(StringRes.name_and_age), user.getName(), String.valueOf(user.getAge()));
                    // Off the handler thread, the formatted name is posted as a SetNameTask
                    // instead of being set directly.
                    if (handler.getLooper().getThread() == Thread.currentThread()) {
                        nameAgeView.setText(tmpName);
                    } else {
                        handler.post(new SetNameTask(this, tmpName));
                    }
                } else {
                    nameAgeView.setText("");
                }
                // Hidden senders hide the quick-buttons container and the divider.
                if (user.isHidden()) {
                    quickButtons.setSnapVisible(false);
                    divider.setVisibility(View.GONE);
                } else {
                    quickButtons.setSnapVisible(true);
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                // A post without a sender blanks the time, text and name.
                postTimeText.setText("");
                postText.setText("");
                nameAgeView.setText("");
                quickButtons.setSnapVisible(false);
                divider.setVisibility(View.GONE);
            }
        } else {
            snapCounter.setVisibility(View.GONE);
        }
    }
}
