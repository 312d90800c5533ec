/*
 * Draws one post row from its bound ChatMessage and handles its taps. bind moves the user
 * subscription to the new sender and then redraws texts, images and like state; refresh and
 * onImageReady redraw later as user data or images arrive. Timed posts are drawn in one of three
 * states by asking the adapter host: open (acceptsKey, picture shown, countdown running), seen
 * (retry count at least 1 or acceptsValue, picture area collapsed), or unseen (play prompt with
 * the duration in seconds). Play-area taps open a post through the select listener; like taps mark
 * it read.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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
import com.dratanor.ResourceIdConstants;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.KeyFilter;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.PictureSelectListener;

import java.lang.ref.WeakReference;

public final class PostViewHolder3 implements UserListener, View.OnClickListener, AdapterListener {

    /**
     * Seconds left on the open post; set in updateTexts and counted down by CountdownRunnable3.
     */
    int countdown;
    TextView snapCounter;
    /**
     * Kept as one instance so updateTexts can cancel a running countdown before starting another.
     */
    Runnable countdownRunnable;
    UserInfoPanel userInfoView;
    private Context context;
    private ViewGroup itemView;
    private ChatMessage post;
    private ImageView userIcon;
    private ImageView postPicture;
    private ImageView shadowOverlay;
    private ProgressBar snapProgress;
    private ImageLoader imageLoader;
    private TextView nameText;
    private TextView postTimeText;
    private TextView postBodyText;
    private TextView likeText;
    private TextView likeCounter;
    private LinearLayout likeLayout;
    private Button playSnapButton;
    private TextView snapText;
    private LinearLayout snapLayout;
    private RelativeLayout contentLayout;
    private MessageDateFormatter dateFormatter;
    private ReadyCheck likeGate;
    private BackStackController clickGate;
    private BlockHandler profileListener;
    private Bitmap defaultAvatar;
    /**
     * The adapter, asked whether this post is the open one (acceptsKey) or already closed
     * (acceptsValue), both by sender name.
     */
    private KeyFilter adapterHost;
    private PictureSelectListener selectListener;
    private ResultCallback holderStatusListener;
    /**
     * Bottom padding in pixels for the content area while a picture or prompt shows; set to 0 when
     * the area collapses.
     */
    private int bottomPadding;
    /**
     * One instance so refresh can remove a queued copy of itself.
     */
    private Runnable refreshRunnable;
    /**
     * Shared with the adapter; countdowns and off-thread refreshes run on its looper.
     */
    Handler handler;

    public PostViewHolder3(
            Context context,
            KeyFilter adapterHost,
            ViewGroup itemView,
            Handler handler,
            ReadyCheck likeGate,
            BackStackController clickGate,
            MessageDateFormatter dateFormatter,
            ImageLoader imageLoader,
            Location userLocation,
            BlockHandler profileListener,
            PictureSelectListener selectListener,
            Bitmap defaultAvatar) {
        this.holderStatusListener = new HolderStatusListener(this);
        this.refreshRunnable = new HolderRefreshRunnable(this);
        this.countdownRunnable = new CountdownRunnable3(this);
        this.handler = handler;
        this.context = context;
        this.dateFormatter = dateFormatter;
        this.likeGate = likeGate;
        this.clickGate = clickGate;
        this.imageLoader = imageLoader;
        this.profileListener = profileListener;
        this.defaultAvatar = defaultAvatar;
        this.selectListener = selectListener;
        this.itemView = itemView;
        this.adapterHost = adapterHost;
        this.bottomPadding = context.getResources().getDimensionPixelSize(
                ResourceIdConstants.postsUserBoxes_spcCntConRelativeLayout_bottomPadding);
        ViewGroup l = (ViewGroup)itemView.findViewById(ViewIds.fragment_posts_userInfoLayout);
        userInfoView = new UserInfoPanel(context, l);
        userInfoView.setLocation(userLocation);
        userIcon = (ImageView)itemView.findViewById(ViewIds.imageViewUserIcon);
        postPicture = (ImageView)itemView.findViewById(ViewIds.imageViewPostPicture);
        shadowOverlay = (ImageView)itemView.findViewById(ViewIds.imageViewShadowOverlay);
        nameText = (TextView)itemView.findViewById(ViewIds.textViewName);
        postTimeText = (TextView)itemView.findViewById(ViewIds.textViewPostTime);
        postBodyText = (TextView)itemView.findViewById(ViewIds.textViewPostText);
        likeText = (TextView)itemView.findViewById(ViewIds.textViewLike);
        likeCounter = (TextView)itemView.findViewById(ViewIds.textViewLikeCounter);
        likeLayout = (LinearLayout)itemView.findViewById(ViewIds.linearLayoutLike);
        // All tappable views share this holder as listener; onClick tells them apart by identity.
        likeText.setOnClickListener(this);
        likeCounter.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        snapProgress = (ProgressBar)itemView.findViewById(ViewIds.pubaq_progressBar1);
        playSnapButton = (Button)itemView.findViewById(ViewIds.pubaq_buttonPlaySnapchat);
        snapText = (TextView)itemView.findViewById(ViewIds.pubaq_textViewSnapchatText);
        snapCounter = (TextView)itemView.findViewById(ViewIds.pubaq_textViewSnapchatCounter);
        snapLayout = (LinearLayout)itemView.findViewById(ViewIds.pubaq_linearLayoutSnapchat);
        contentLayout = (RelativeLayout)itemView.findViewById(ViewIds.pubaq_relativeLayoutSpcCntCon);
        snapText.setOnClickListener(this);
        playSnapButton.setOnClickListener(this);
        snapLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Play-area tap: the post opens only if its retry count is null or below 1, its sender
        // name is not in the hidden list, and a select listener exists; a retry count of 1 or more
        // does nothing.
        if(v == snapText || v == playSnapButton || v == snapLayout) {
            Integer retry = post.getRetryCount();
            if((retry == null || retry < 1l) &&
               (!adapterHost.acceptsValue(post.getSenderName())) &&
               selectListener != null) {
                selectListener.onPictureSelected(post);
            }
        } else {
            // Like and profile taps need a bound post with a sender, and likeGate's readiness when
            // a gate is set.
            if(post != null && post.getSender() != null && (likeGate == null || likeGate.isReady())) {
                UserEntity sender = post.getSender();
                if(sender != null) {
                    if(v == likeText || v == likeLayout || v == likeCounter) {
                        // clickGate, when set, must also agree; only the like text is disabled
                        // here, and the full like state is redrawn once HolderStatusListener sees
                        // delivery.
                        if(clickGate == null || clickGate.handleRootBack()) {
                            post.markRead(holderStatusListener);
                            likeText.setEnabled(false);
                        }
                    } else if((v == userIcon || v == nameText) && profileListener != null) {
                        // Avatar and name taps pass the sender on only when a profile listener
                        // exists.
                        profileListener.onUserClicked(sender);
                    }
                }
            }
        }
    }

    public final void refresh() {
        // Drops any queued refresh first, since this call already does its work.
        handler.removeCallbacks(refreshRunnable);
        updateTexts();
        updateImages();
        userInfoView.refresh();
    }

    @Override
    public final void onImageReady() {
        updateImages();
    }

    @Override
    public final void onUserChanged(UserEntity user) {
        // Identity check: a user that is no longer this post's sender is a leftover subscription
        // from an earlier binding, so the holder detaches from it.
        if(post != null && post.getSender() == user) {
            // On the handler's own thread the redraw runs at once; from any other thread it is
            // posted, so views are only touched on that looper.
            if(handler.getLooper().getThread() == Thread.currentThread()) {
                refresh();
            } else {
                handler.post(refreshRunnable);
            }
        } else {
            user.removeUserListener(this);
        }
    }

    public final void bind(ChatMessage post) {
        // Unsubscribes from the old sender first so a recycled row ignores that user's changes;
        // old and new posts both need a non-null sender, as getSender is dereferenced directly.
        if(this.post != null) {
            this.post.getSender().removeUserListener(this);
        }
        this.post = post;
        if(post != null) {
            // Subscribes by handing the new sender a WeakReference to this holder.
            post.getSender().addReference(new WeakReference(this));
        }
        userInfoView.setPendingUser(post);
        updateTexts();
        updateImages();
        updateLikeState();
    }

    public final void setVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }

    /**
     * Like views are enabled only for an unread post, and the counter shows getKind; with no post
     * the counter reads 0 and all three are disabled.
     */
    final void updateLikeState() {
        if(post != null) {
            if(post.isRead()) {
                likeText.setEnabled(false);
                likeLayout.setEnabled(false);
                likeCounter.setEnabled(false);
            } else {
                likeText.setEnabled(true);
                likeLayout.setEnabled(true);
                likeCounter.setEnabled(true);
            }
            likeCounter.setText(String.valueOf(post.getKind()));
        } else {
            likeCounter.setText("0");
            likeText.setEnabled(false);
            likeLayout.setEnabled(false);
            likeCounter.setEnabled(false);
        }
    }

    private void updateImages() {
        if(post != null) {

            Bitmap image = null;

            if(imageLoader != null && post.getSenderName() != null) {

                shadowOverlay.setVisibility(View.VISIBLE);
                postPicture.setVisibility(View.VISIBLE);

                // A width of 0 means the view is not laid out yet; the else branch shows the
                // spinner and waits for the adapter's delayed onImageReady.
                if(postPicture.getWidth() > 0) {
                    Long duration = post.getPartnerId();
                    Integer retry = post.getRetryCount();
                    // Source choice: duration null or below 1, or the open post, uses
                    // getBitmapOfType; an unopened post with retry null or below 1 reads
                    // getDiskBitmap; otherwise image stays null. Example: duration 5000 with
                    // acceptsKey true uses getBitmapOfType, duration 5000 not open with retry 0
                    // uses the disk, retry 2 loads nothing.
                    if(duration == null || duration < 1l) {
                        image = imageLoader.getBitmapOfType(
                                post.getSenderName(), postPicture.getWidth(), 0, 1);
                    } else if(adapterHost.acceptsKey(post.getSenderName())) {
                        image = imageLoader.getBitmapOfType(
                                post.getSenderName(), postPicture.getWidth(), 0, 1);
                    } else if(retry == null || retry < 1l) {
                        image = imageLoader.getDiskBitmap(post.getSenderName(), postPicture.getWidth(), 0);
                    }
                    postPicture.setImageBitmap(image);
                    if(image != null) {
                        snapProgress.setVisibility(View.GONE);
                        // With an image, a timed post (duration above -1) needs extra handling;
                        // others just hide the prompt.
                        if(duration != null && duration > -1L) {
                            // Open post: no prompt, the picture is shown with bottom padding.
                            if(adapterHost.acceptsKey(post.getSenderName())) {
                                snapLayout.setVisibility(View.GONE);
                                contentLayout.setPadding(0,0,0,bottomPadding);
                            } else {
                                snapLayout.setVisibility(View.VISIBLE);
                                // Seen post: a retry count of 1 or more, or a sender name already
                                // hidden, collapses the picture area even though an image loaded.
                                if((retry != null && retry >= 1L) ||
                                   adapterHost.acceptsValue(post.getSenderName())) {
                                    shadowOverlay.setVisibility(View.GONE);
                                    postPicture.setVisibility(View.GONE);
                                    snapProgress.setVisibility(View.GONE);
                                    postPicture.setImageBitmap(null);
                                    snapLayout.setVisibility(View.GONE);
                                    contentLayout.setPadding(0,0,0,0);
                                } else {
                                    // Unseen: the prompt shows the duration in whole seconds, for
                                    // example 7500 ms gives 7.
                                    snapText.setText(context.getString(
                                            StringRes.snapchat_msg_not_seen_txt,
                                            String.valueOf(duration/1000l)));
                                    playSnapButton.setVisibility(View.VISIBLE);
                                    snapLayout.setEnabled(true);
                                    snapText.setEnabled(true);
                                    contentLayout.setPadding(0,0,0,bottomPadding);
                                }
                            }
                        } else {
                            snapLayout.setVisibility(View.GONE);
                            contentLayout.setPadding(0,0,0,bottomPadding);
                        }
                    } else {
                        // No image: a retried post collapses the area; otherwise the spinner stays
                        // up until a later redraw finds the image.
                        if((retry != null && retry >= 1L)) {
                            shadowOverlay.setVisibility(View.GONE);
                            postPicture.setVisibility(View.GONE);
                            snapProgress.setVisibility(View.GONE);
                            postPicture.setImageBitmap(null);
                            snapLayout.setVisibility(View.GONE);
                            contentLayout.setPadding(0,0,0,0);
                        } else {
                            snapProgress.setVisibility(View.VISIBLE);
                            snapLayout.setVisibility(View.GONE);
                        }
                        contentLayout.setPadding(0,0,0,0);
                    }                    
                } else {
                    snapProgress.setVisibility(View.VISIBLE);
                    postPicture.setImageBitmap(null);
                    snapLayout.setVisibility(View.GONE);
                    contentLayout.setPadding(0,0,0,bottomPadding);
                }
            } else {
                shadowOverlay.setVisibility(View.GONE);
                postPicture.setVisibility(View.GONE);
                snapProgress.setVisibility(View.GONE);
                postPicture.setImageBitmap(null);
                snapLayout.setVisibility(View.GONE);
                contentLayout.setPadding(0,0,0,0);
            }

            UserEntity user = post.getSender();
            if(user != null) {
                // The avatar is keyed by the sender's description and loaded at the icon's
                // measured size with last argument 3; any missing piece or a not-yet-loaded image
                // falls back to defaultAvatar.
                if(imageLoader != null && (user != null) && (user.getDescription() != null && userIcon.getWidth() > 0)) {
                    image = imageLoader.getBitmapOfType(user.getDescription(), userIcon.getWidth(), userIcon.getHeight(), 3);
                    if(image != null) {
                        userIcon.setImageBitmap(image);
                    } else {
                        userIcon.setImageBitmap(defaultAvatar);
                    }
                } else {
                    userIcon.setImageBitmap(defaultAvatar);
                }
            } else {
                userIcon.setImageBitmap(defaultAvatar);
            }

        } else {
            // No post: picture area collapsed and avatar reset.
            shadowOverlay.setVisibility(View.GONE);
            postPicture.setVisibility(View.GONE);
            snapProgress.setVisibility(View.GONE);
            postPicture.setImageBitmap(null);
            userIcon.setImageBitmap(defaultAvatar);
            snapLayout.setVisibility(View.GONE);
        }
    }

    private void updateTexts() {
        if(post != null) {
            postTimeText.setText(dateFormatter.format(post.getPostTime()));
            postBodyText.setText(post.getText());
            Long duration = post.getPartnerId();
            Integer retry = post.getRetryCount();
            // Timed post (duration above -1). Open: the countdown restarts from the full duration,
            // so 10000 ms shows 10, then 9 a second later. Seen: counter hidden but its space
            // kept. Unseen: the static total in seconds.
            if(duration != null && duration > -1l) {
                if(adapterHost.acceptsKey(post.getSenderName())) {
                    // Cancels any running countdown so only one ticks per holder.
                    handler.removeCallbacks(countdownRunnable);
                    countdown = (int)(duration/1000l);
                    snapCounter.setVisibility(View.VISIBLE);
                    snapCounter.setText(String.valueOf(duration/1000l));
                    handler.postDelayed(countdownRunnable, 1000);
                } else if((retry != null && retry >= 1L) || adapterHost.acceptsValue(post.getSenderName())) {
                    snapCounter.setVisibility(View.INVISIBLE);
                } else {
                    snapCounter.setVisibility(View.VISIBLE);
                    snapCounter.setText(String.valueOf(duration/1000l));
                }
            } else {
                // Untimed posts remove the counter from the layout.
                snapCounter.setVisibility(View.GONE);
            }
            UserEntity user = post.getSender();
            if(user != null) {
                if(user.getName() != null && user.getName().length() > 0) {
                    // Name and age are formatted with the name_and_age string; the name is only
                    // written when non-empty.
                    String name = String.format(
                            context.getString(StringRes.name_and_age),
                            user.getName(),
                            String.valueOf(user.getAge()));
                    nameText.setText(name);
                }
            } else {
                nameText.setText("");
            }
        } else {
            // No post: all texts cleared and counter removed.
            postTimeText.setText("");
            postBodyText.setText("");
            nameText.setText("");
            snapCounter.setVisibility(View.GONE);
        }
    }
}
