/*
 * Binds one user to a card of views and updates them all through the given Handler: avatar with
 * progress bar, name and age, a QuickButtonsView and a UserInfoPanel. setUser posts a
 * UserChangeTask that swaps the bound user and draws everything. Later changes reach refresh
 * directly, through DelayedRefreshListener, or through DeliveryListener2 after a quick-button
 * send. A new avatar fades out the old one, FadeOutListener installs avatarBitmap, and it fades
 * back in.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.ResultCallback;
import app.model.UserEntity;
import app.model.UserListener;
import com.dratanor.AnimationResources;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.RadarListener;
import com.dratanor.view.StatusView;

/**
 * A user panel: avatar, name and age, quick buttons and details.
 */
public final class UserCard
    implements UserListener, View.OnClickListener, AdapterListener, RadarListener {

  /**
   * One shared instance, so refresh can cancel a queued post of itself with removeCallbacks.
   */
  private Runnable refreshTask = new UserCardRefresher(this);
  /**
   * UserChangeTask attaches this to the bound user, so the card refreshes two seconds after each
   * change.
   */
  UserListener userListener = new DelayedRefreshListener(this);

  Handler handler;
  UserEntity user;
  /**
   * Set just before the fade-out starts and read by FadeOutListener when the fade ends.
   */
  Bitmap avatarBitmap;
  private BlockHandler clickListener;
  private Animation fadeOutAnimation;
  private Animation scaleInAnimation;
  private Context context;
  private ImageLoader imageLoader;
  ImageView userIcon;
  QuickButtonsView quickButtons;
  UserInfoPanel infoPanel;
  private RelativeLayout avatarLayout;
  private TextView nameAndAgeView;
  private ProgressBar progressBar;
  private ReadyCheck settingsProvider;
  private ResultCallback deliveryListener = new DeliveryListener2(this);

  public UserCard(Context context,
      ViewGroup root,
      ReadyCheck readyCheck,
      BackStackController backstack,
      ImageLoader imageLoader,
      Handler handler,
      StatusView dispatcher,
      ActionListener actionListener) {
    this.context = context;
    this.handler = handler;
    settingsProvider = readyCheck;
    this.imageLoader = imageLoader;

    quickButtons = new QuickButtonsView(
        context, handler, (ViewGroup) root.findViewById(ViewIds.fragment_radar_quickButtons),
        readyCheck, backstack, dispatcher, actionListener, deliveryListener);
    infoPanel = new UserInfoPanel(
        context,
        (ViewGroup) root.findViewById(ViewIds.fragment_radar_userInfoLayout));

    userIcon = (ImageView) root.findViewById(ViewIds.imageViewUserIcon);
    nameAndAgeView = (TextView) root.findViewById(ViewIds.textViewNameAndAge);
    progressBar = (ProgressBar) root.findViewById(ViewIds.rud_progressBar1);
    avatarLayout = (RelativeLayout) root.findViewById(ViewIds.rud_relativeLayoutAvatar);

    scaleInAnimation = AnimationUtils.loadAnimation(this.context, AnimationResources.scale_from_center_out);
    Animation overlayAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in);
    fadeOutAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_out);
    // The listener owns the fade-in, so each finished fade-out chains straight into a fade-in of
    // the new bitmap.
    fadeOutAnimation.setAnimationListener(new FadeOutListener(this, overlayAnimation));
  }

  public void clearAvatar() {
    avatarBitmap = null;
    if (user != null)
      user.addUserListener((UserListener) null);
  }

  @Override
  public void onClick(View v) {
    if (user == null)
      return;

    // A click is forwarded only when it came from the avatar, a listener is set and
    // settingsProvider reports ready.
    if (v.getId() == userIcon.getId() && clickListener != null && user != null &&
        settingsProvider.isReady())
      clickListener.onUserClicked(user);
  }

  @Override
  public void setUser(UserEntity user) {
    if (user == null)
      throw new NullPointerException("UserBizObject can't be null.");

    // A user with the same creation time counts as already bound, so setting it again neither
    // redraws nor replays the scale-in.
    if (this.user == null || this.user.getCreatedTime() != user.getCreatedTime())
      handler.post(new UserChangeTask(this, user));
  }

  public void refresh() {
    // This call already draws the latest state, so a queued refresh would only repeat it.
    handler.removeCallbacks(refreshTask);

    if (user != null) {
      updateNameAndAge();
      loadAvatar(false);
      quickButtons.refresh();
      infoPanel.refresh();
    }
  }

  @Override
  public void onImageReady() {
    loadAvatar(false);
  }

  @Override
  public void onUserChanged(UserEntity user) {
    // Events from any other user detach this card from that user. For the bound user, the refresh
    // runs at once on the handler's looper thread and is posted there from any other thread.
    if (this.user == user) {
      if (handler.getLooper().getThread() == Thread.currentThread()) {
        refresh();
      } else {
        handler.post(refreshTask);
      }
    } else {
      user.removeUserListener(this);
    }
  }

  public void setClickListener(BlockHandler listener) {
    clickListener = listener;
  }

  public void setLocation(Location location) {
    infoPanel.setLocation(location);
  }

  final void updateNameAndAge() {
    if (user != null) {
      user.isHidden();
      userIcon.setOnClickListener(this);

      String fullName = String.format(context.getString(StringRes.name_and_age),
          user.getName(), String.valueOf(user.getAge()));
      nameAndAgeView.setText(fullName);
    } else {
      userIcon.setOnClickListener(this);
    }
  }

  final void loadAvatar(boolean showImmediately) {
    if (user != null && imageLoader != null) {
      // Uses the user's description and the icon's current size; a null bitmap keeps the old image
      // and shows the progress bar until onImageReady tries again.
      Bitmap bitmap = imageLoader.getBitmapOfType(
          user.getDescription(), userIcon.getWidth(), userIcon.getHeight(), 3);
      if (bitmap == null) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.GONE);
        avatarBitmap = bitmap;
        userIcon.startAnimation(fadeOutAnimation);
      }
    } else {
      avatarBitmap = null;
      userIcon.setImageBitmap(null);
      progressBar.setVisibility(View.VISIBLE);
    }

    // Within this code only UserChangeTask passes true, so the scale-in plays when a user is
    // bound, not on refreshes.
    if (showImmediately)
      avatarLayout.startAnimation(scaleInAnimation);
  }
}
