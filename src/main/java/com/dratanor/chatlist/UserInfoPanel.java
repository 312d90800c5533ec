/*
 * Shows a status line with icon, a distance and three counts for a bound UserEntity or, while none
 * is bound, for the sender of a pending ChatMessage. Both setters store their input and redraw
 * through refresh; setLocation only recomputes the distance. A bound user always takes precedence
 * over the pending message. onUserChanged does nothing, so new data appears only when refresh runs
 * again.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.ChatMessage;
import app.model.OnlineStatus;
import app.model.UserEntity;
import app.model.UserListener;
import com.dratanor.DrawableRes;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.BitmapUtils;

/**
 * Draws details about a user: status, distance, visitors, likes and favorites.
 */
public final class UserInfoPanel implements UserListener {

  private UserEntity user;
  /**
   * The displayed fields record which user or message refresh drew last.
   */
  private UserEntity displayedUser;

  private ChatMessage pendingUser;
  private ChatMessage displayedPendingUser;

  private Context context;
  private Location location;

  private TextView statusView;
  private TextView visitorsView;
  private TextView distanceView;
  private TextView likesView;
  private TextView favoritesView;

  private Drawable onlineIcon;
  private Drawable awayIcon;
  private Drawable offlineIcon;

  public UserInfoPanel(Context context, ViewGroup root) {
    this.context = context;

    statusView = (TextView) root.findViewById(ViewIds.uil_textViewStatus);
    distanceView = (TextView) root.findViewById(ViewIds.uil_textViewDistance);
    visitorsView = (TextView) root.findViewById(ViewIds.uil_textViewVisitors);
    favoritesView = (TextView) root.findViewById(ViewIds.uil_textViewFavorites);
    likesView = (TextView) root.findViewById(ViewIds.uil_textSwitcherLikes);

    Resources resources = this.context.getResources();
    onlineIcon = resources.getDrawable(DrawableRes.status_online_icon);
    awayIcon = resources.getDrawable(DrawableRes.status_away_icon);
    offlineIcon = resources.getDrawable(DrawableRes.status_offline_icon);

    // setCompoundDrawables draws each drawable at its existing bounds, so each icon is given its
    // intrinsic size here; otherwise its bounds would stay empty.
    offlineIcon.setBounds(
        0, 0, offlineIcon.getIntrinsicWidth(), offlineIcon.getIntrinsicHeight());

    onlineIcon.setBounds(
        0, 0, onlineIcon.getIntrinsicWidth(), onlineIcon.getIntrinsicHeight());

    awayIcon.setBounds(0, 0, awayIcon.getIntrinsicWidth(), awayIcon.getIntrinsicHeight());
  }

  public void refresh() {
    // When neither a user nor a pending message is set, nothing is redrawn and the views keep
    // their previous text.
    if (user != null) {
      OnlineStatus userOnlineStatus = user.getSettings();
      // ONLINE_MOBILE and AWAY_MOBILE get their own text and icon; every other status, including
      // null, is shown as offline.
      if (userOnlineStatus == OnlineStatus.ONLINE_MOBILE) {
        statusView.setText(StringRes.status_online);
        statusView.setCompoundDrawables(onlineIcon, null, null, null);
      } else if (userOnlineStatus == OnlineStatus.AWAY_MOBILE) {
        statusView.setText(StringRes.status_away);
        statusView.setCompoundDrawables(awayIcon, null, null, null);
      } else {
        statusView.setText(StringRes.status_offline);
        statusView.setCompoundDrawables(offlineIcon, null, null, null);
      }
      displayedUser = user;
      visitorsView.setText(String.valueOf(user.getWeightKg()));
      updateDistance3(user);
      likesView.setText(String.valueOf(user.getHeightCm()));
      favoritesView.setText(String.valueOf(user.getLikesCount()));
    } else if (pendingUser != null) {
      displayedPendingUser = pendingUser;
      likesView.setText(String.valueOf(pendingUser.getKind()));

      UserEntity sender = pendingUser.getSender();
      if (sender != null) {
        OnlineStatus status = sender.getSettings();
        if (status == OnlineStatus.ONLINE_MOBILE) {
          statusView.setText(StringRes.status_online);
          statusView.setCompoundDrawables(onlineIcon, null, null, null);
        } else if (status == OnlineStatus.AWAY_MOBILE) {
          statusView.setText(StringRes.status_away);
          statusView.setCompoundDrawables(awayIcon, null, null, null);
        } else {
          statusView.setText(StringRes.status_offline);
          statusView.setCompoundDrawables(offlineIcon, null, null, null);
        }

        visitorsView.setText(String.valueOf(sender.getWeightKg()));
        updateDistance3(sender);
        favoritesView.setText(String.valueOf(sender.getLikesCount()));
      }
    }
  }

  @Override
  public void onUserChanged(UserEntity user) {
  }

  public void setPendingUser(ChatMessage pendingUser) {
    this.pendingUser = pendingUser;
    // Has no visible effect while a user is bound, because refresh draws the user first.
    refresh();
  }

  public void setUser(UserEntity user) {
    this.user = user;
    refresh();
  }

  public void setLocation(Location location) {
    this.location = location;
    // Only the distance is redrawn, for the bound user or else the pending sender; with neither,
    // the location is just kept for the next refresh.
    if (user != null)
      updateDistance3(user);
    else if (pendingUser != null) {
      UserEntity sender = pendingUser.getSender();
      if (sender != null) {
        updateDistance3(sender);
      }
    }
  }

  private void updateDistance3(UserEntity user) {
    // Without a stored location the distance text is cleared; otherwise a temporary Location
    // holding the user's coordinates is measured against the stored one and formatted by
    // BitmapUtils.
    if (location != null) {
      Location target = new Location("updateDistance()");
      target.setLatitude(user.getLatitude());
      target.setLongitude(user.getLongitude());
      distanceView.setText(BitmapUtils.formatDistance(context, location, target));
    } else {
      distanceView.setText("");
    }
  }
}
