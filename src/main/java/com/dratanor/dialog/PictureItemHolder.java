/*
 * Binds one pager page to a Notification2: fills the header with name, distance and countdown,
 * loads the large picture and sender icon through the fragment's image loader, and handles play,
 * like, follow and user-icon taps. The adapter calls setPicture after construction, refresh when
 * playback changes, onImageReady when bitmaps arrive and destroy when the page leaves. Like and
 * follow results return through callbacks that post runnables to the shared handler, which call
 * updateLikeButton or updateFollowButton. Playback state belongs to the adapter; this holder only
 * asks whether its picture is current or expired.
 */
package com.dratanor.dialog;

import app.model.Notification2;
import app.model.ResultCallback;
import app.model.UserEntity;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratanor.LocationFragment;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.FullWidthImageView;
import com.dratanor.view.PictureSelectListener;

public final class PictureItemHolder implements View.OnClickListener, AdapterListener {
    private Notification2 notification;
    private ImageView userIcon;
    private FullWidthImageView largeIcon;
    private TextView likeView;
    private TextView tooltipView;
    private TextView distanceView;
    private TextView nameAndAgeView;
    private ProgressBar progressBar;
    private TextView followView;
    private Button playSnapchatButton;
    private TextView snapchatTextView;
    /**
     * Package-visible so CountdownRunnable can update the seconds it shows.
     */
    TextView snapchatCounterView;
    private LinearLayout snapchatLayout;

    private PictureAdapter adapter;
    Context context;
    /**
     * Shared with the adapter and set to null by destroy; CountdownRunnable checks it before
     * reposting.
     */
    Handler handler;
    /**
     * Captured once here, so distances use the fragment's location at construction time.
     */
    private Location location;
    private LocationFragment parentFragment;
    private ImageLoader imageLoader;

    private int imageSize;
    private BlockHandler clickListener;
    private Animation likeAnimation;
    private Animation followAnimation;
    private Animation tooltipAnimation;

    /**
     * notSeenText is a format taking the seconds as its argument; seenText goes through
     * String.format with no arguments.
     */
    private String seenText;
    private String notSeenText;

    private ResultCallback likeCallback = new LikeResultCallback(this);
    private ResultCallback followCallback = new FollowResultCallback(this);

    private PictureSelectListener selectListener;

    /**
     * One instance per holder, so removeCallbacks on it cancels only this page's pending tick.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);

    /**
     * Seconds on the counter; set by updateHeader and decremented by CountdownRunnable.
     */
    int secondsLeft;


	/**
	 * Every child view is looked up by id in the inflated page, so the layout must contain them
	 * all. The three play targets get this holder as listener here, while icon, picture, like and
	 * follow listeners are attached or removed by updateHeader according to the sender.
	 */
	public PictureItemHolder(LocationFragment parentFragment, PictureAdapter adapter, ViewGroup viewGroup, PictureSelectListener fragmentSelectListener, int imageSize, BlockHandler clickListener) {
        this.adapter = adapter;
        this.imageSize = imageSize;
        this.parentFragment = parentFragment;
        this.clickListener = clickListener;
        this.selectListener = fragmentSelectListener;

        handler = parentFragment.getHandler();
        context = parentFragment.getActivity();
        location = parentFragment.getCurrentLocation();
        imageLoader = parentFragment.getListenerRegistry();

        seenText = context.getString(StringRes.snapchat_msg_seen_txt);
        notSeenText = context.getString(StringRes.snapchat_msg_not_seen_txt);

        userIcon = (ImageView)viewGroup.findViewById(ViewIds.dialog_pv_i_imageViewUserIcon);
        largeIcon = (FullWidthImageView)viewGroup.findViewById(ViewIds.dialog_pv_i_fullWidthImageViewLargeIcon);
        likeView = (TextView)viewGroup.findViewById(ViewIds.dialog_pv_i_textViewLike);
        tooltipView = (TextView)viewGroup.findViewById(ViewIds.dialog_pv_i_tooltipTextView);
        distanceView = (TextView)viewGroup.findViewById(ViewIds.dialog_pv_i_textViewDistance);
        nameAndAgeView = (TextView)viewGroup.findViewById(ViewIds.dialog_pv_i_textViewNameAndAge);
        progressBar = (ProgressBar)viewGroup.findViewById(ViewIds.dialog_pv_i_progressBar1);
        followView = (TextView)viewGroup.findViewById(ViewIds.dialog_pv_i_textViewFollow);
        playSnapchatButton = (Button)viewGroup.findViewById(ViewIds.dialog_pv_i_buttonPlaySnapchat);
        snapchatTextView = (TextView)viewGroup.findViewById(ViewIds.dialog_pv_i_textViewSnapchatText);
        snapchatCounterView = (TextView)viewGroup.findViewById(ViewIds.dialog_pv_i_textViewSnapchatCounter);
        snapchatLayout = (LinearLayout)viewGroup.findViewById(ViewIds.dialog_pv_i_linearLayoutSnapchat);

        likeAnimation = BitmapUtils.createShakeAnimation(likeView);
        followAnimation = BitmapUtils.createShakeAnimation(followView);
        tooltipAnimation = BitmapUtils.createTooltipAnimation(tooltipView);

        playSnapchatButton.setOnClickListener(this);
        snapchatTextView.setOnClickListener(this);
        snapchatLayout.setOnClickListener(this);
	}

    @Override
	public final void onClick(View view){
        // Taps are ignored while no notification is set.
        if(notification == null){
            return;
        }

        // Any play target starts playback, but only for a picture with priority absent or below 1
        // whose key has not expired, the same case the overlay shows as not seen.
        if(view == snapchatTextView || view == playSnapchatButton || view == snapchatLayout){
            if(notification.getSender() == null || parentFragment.isReady() == false){
                return;
            }
            Integer priority = notification.getPriority();
            if((priority == null || priority < 1) && adapter.isExpired(notification.getContent().toString()) == false){
                if(selectListener != null){
                    selectListener.onPictureSelected(notification);
                }
            }
            return;
        }

        // Liking calls markAsRead; a picture already read only has its button state redrawn.
        if(view.getId() == likeView.getId()){
            if(notification.getSender() == null || notification.getSender().isHidden() || parentFragment.isReady() == false){
                return;
            }

            if(notification.isRead()) {
                updateLikeButton();
                return;
            }

            String message = context.getString(StringRes.quick_button_toast_like, notification.getSender().getName());
            // Disabled at once so repeated taps send nothing more; on success LikeResultRunnable
            // resets it from isRead through updateLikeButton.
            likeView.setEnabled(false);
            likeView.startAnimation(likeAnimation);
            tooltipView.setText(message);
            tooltipView.startAnimation(tooltipAnimation);
            notification.markAsRead(likeCallback);
            return;
        }

        // Toggles the sender's follow state; on success FollowResultRunnable resets the button
        // from isFollowed.
        if(view.getId() == followView.getId()){
            if(notification.getSender() == null || notification.getSender().isHidden() || parentFragment.isReady() == false){
                return;
            }
            String message = context.getString(StringRes.quick_button_toast_favorite_add, notification.getSender().getName());
            followView.setEnabled(false);
            followView.startAnimation(followAnimation);
            tooltipView.setText(message);
            tooltipView.startAnimation(tooltipAnimation);
            notification.getSender().toggleFollow(followCallback);
            return;
        }

        // The icon hands the sender to the block handler when one was supplied.
        if(view == userIcon){
            if(notification.getSender() == null || notification.getSender().isHidden() || parentFragment.isReady() == false || clickListener == null){
                return;
            }
            clickListener.onUserClicked(notification.getSender());
            return;
        }
	}

    /**
     * Redraws only header and images; the like and follow buttons keep their state.
     */
    public final void refresh() {
        updateHeader();
        updateImages();
    }

    @Override
    public final void onImageReady() {
        updateImages();
    }

	/**
	 * Redraws all four parts, so the adapter calls it right after construction.
	 */
	public final void setPicture(Notification2 notification) {
        this.notification = notification;
        updateHeader();
        updateImages();
        updateLikeButton();
        updateFollowButton();
	}


	/**
	 * Cancels this page's pending countdown tick, then drops the adapter, fragment, loader,
	 * context and handler references; CountdownRunnable's null check on handler covers a tick that
	 * was already running.
	 */
	public final void destroy(){
        handler.removeCallbacks(countdownRunnable);
        adapter = null;
        parentFragment = null;
        clickListener = null;
        selectListener = null;
        imageLoader = null;
        context = null;
        handler = null;
	}

    /**
     * Picks the counter state from getSenderId() read as milliseconds. Example: 5000 on the
     * playing picture sets secondsLeft to 5, shows "5" and starts ticking; the same picture not
     * playing, unread and unexpired shows a still "5"; once seen or expired it is INVISIBLE,
     * keeping its space; null or negative hides it with GONE.
     */
    private void updateHeader(){
        if(notification != null){
            Long senderId = notification.getSenderId();
            Integer priority = notification.getPriority();
            if(senderId != null && senderId > -1){
                // Only the picture that is currently playing counts down
                if(adapter.isCurrentPicture(notification.getContent().toString())){
                    // Cancels any queued tick so a second refresh during playback does not run two
                    // countdowns.
                    handler.removeCallbacks(countdownRunnable);
                    // Integer division drops partial seconds, so 5999 starts at 5.
                    secondsLeft = (int)(senderId / 1000);
                    snapchatCounterView.setVisibility(View.VISIBLE);
                    snapchatCounterView.setText(String.valueOf(senderId / 1000));
                    handler.postDelayed(countdownRunnable, 1000);
                }else if((priority == null || priority < 1) && adapter.isExpired(notification.getContent().toString()) == false){
                    snapchatCounterView.setVisibility(View.VISIBLE);
                    snapchatCounterView.setText(String.valueOf(senderId / 1000));
                }else{
                    snapchatCounterView.setVisibility(View.INVISIBLE);
                }
            }else{
                snapchatCounterView.setVisibility(View.GONE);
            }

            UserEntity user = notification.getSender();
            // A hidden sender gets no icon, picture, like or follow listeners, matching onClick's
            // own isHidden checks.
            if(user != null){
                if(user.isHidden()){
                    userIcon.setOnClickListener(null);
                    largeIcon.setOnClickListener(null);
                    likeView.setOnClickListener(null);
                    followView.setOnClickListener(null);
                }else{
                    userIcon.setOnClickListener(this);
                    largeIcon.setOnClickListener(this);
                    likeView.setOnClickListener(this);
                    followView.setOnClickListener(this);
                }

                if(user.getName() != null && user.getName().length() > 0){
                    nameAndAgeView.setText(user.getName());
                }else{
                    nameAndAgeView.setText("");
                }

                if(location != null){
                    // The provider string is only a label; latitude and longitude alone feed the
                    // distance.
                    Location userLocation = new Location("updateDistance()");
                    userLocation.setLatitude(user.getLatitude());
                    userLocation.setLongitude(user.getLongitude());
                    distanceView.setText(BitmapUtils.formatDistance(context, location, userLocation));
                }else{
                    distanceView.setText("");
                }
            }else{
                nameAndAgeView.setText("");
                distanceView.setText("");
                userIcon.setOnClickListener(null);
                largeIcon.setOnClickListener(null);
                likeView.setOnClickListener(null);
                followView.setOnClickListener(null);
            }
        }else{
            // With no notification every header field is blanked and the tap listeners removed.
            snapchatCounterView.setVisibility(View.GONE);
            nameAndAgeView.setText("");
            distanceView.setText("");
            userIcon.setOnClickListener(null);
            largeIcon.setOnClickListener(null);
            likeView.setOnClickListener(null);
            followView.setOnClickListener(null);
        }
    }

    /**
     * Chooses the bitmap and whether the spinner or the play overlay covers it. A null bitmap
     * means still loading: the spinner stays, the overlay hides, and a later onImageReady or
     * refresh retries.
     */
    private void updateImages() {
        if(notification != null) {
            // With no loader, as after destroy, or no content, only the spinner shows.
            if(imageLoader == null || notification.getContent() == null){
                largeIcon.setBitmap(null);
                progressBar.setVisibility(View.VISIBLE);
                snapchatLayout.setVisibility(View.GONE);
            }else{
                Long senderId = notification.getSenderId();
                Integer priority = notification.getPriority();
                Bitmap pictureBitmap;
                // Untimed pictures (null or below 1) load at imageSize; other timed ones not
                // playing get a quarter-size disk preview, so 800 becomes 200.
                if(senderId == null || senderId < 1){
                    pictureBitmap = imageLoader.getBitmapOfType(notification.getContent(), 0, imageSize, 1);
                }else{
                    // Timed pictures show a quarter-size preview unless they are playing
                    if(adapter.isCurrentPicture(notification.getContent().toString())){
                        pictureBitmap = imageLoader.getBitmapOfType(notification.getContent(), 0, imageSize, 1);
                    }else if(priority != null && priority >= 1){
                        pictureBitmap = imageLoader.getDiskBitmap(notification.getContent(), 0, imageSize /4);
                    }else{
                        pictureBitmap = imageLoader.getDiskBitmap(notification.getContent(), 0, imageSize /4);
                    }
                }
                largeIcon.setBitmap(pictureBitmap);
                if(pictureBitmap == null){
                    progressBar.setVisibility(View.VISIBLE);
                    snapchatLayout.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.GONE);
                    if(senderId == null || senderId <= -1) {
                        snapchatLayout.setVisibility(View.GONE);
                    }else{
                        // The playing picture shows no overlay, leaving its full image uncovered.
                        if(adapter.isCurrentPicture(notification.getContent().toString())){
                            snapchatLayout.setVisibility(View.GONE);
                        }else{
                            snapchatLayout.setVisibility(View.VISIBLE);
                            // Priority 1 or more, or an expired key, means seen: the seen text
                            // shows and the play button hides.
                            if((priority != null && priority >= 1) || adapter.isExpired(notification.getContent().toString())){
                                snapchatTextView.setText(String.format(seenText));
                                playSnapchatButton.setVisibility(View.GONE);
                            }else {
                                // Example: 5000 fills the not-seen text's argument with "5".
                                snapchatTextView.setText(String.format(notSeenText, String.valueOf(senderId / 1000)));
                                playSnapchatButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            UserEntity user = notification.getSender();
            if(user != null) {
                // The icon, sourced from getDescription(), is requested only once the view has a
                // width, since its width and height size the request; until then it stays cleared.
                if(imageLoader != null && user.getDescription() != null && userIcon.getWidth() > 0){
                    Bitmap icon = imageLoader.getBitmapOfType(user.getDescription(), userIcon.getWidth(), userIcon.getHeight(), 3);
                    userIcon.setImageBitmap(icon);
                }else{
                    userIcon.setImageBitmap(null);
                }
            }else{
                userIcon.setImageBitmap(null);
            }
        }else{
            // With no notification the spinner hides and both images clear.
            progressBar.setVisibility(View.GONE);
            largeIcon.setBitmap(null);
            userIcon.setImageBitmap(null);
        }
    }

    /**
     * Enabled only while the picture is unread; the label is getKind() as a number, or "0" with no
     * notification.
     */
    final void updateLikeButton(){
        if(notification != null){
            if(notification.isRead()) {
                likeView.setEnabled(false);
            }else {
                likeView.setEnabled(true);
            }
            likeView.setText(String.valueOf(notification.getKind()));
        }else{
            likeView.setEnabled(false);
            likeView.setText("0");
        }
    }

    /**
     * Enabled only while the sender is not followed; the label is the follower count, or "0" with
     * no notification or sender.
     */
    final void updateFollowButton(){
        if(notification == null || notification.getSender() == null){
            followView.setEnabled(false);
            followView.setText("0");
        }else{
            if(notification.getSender().isFollowed()){
                followView.setEnabled(false);
            }else {
                followView.setEnabled(true);
            }
            followView.setText(String.valueOf(notification.getSender().getFollowersCount()));
        }
    }

}
