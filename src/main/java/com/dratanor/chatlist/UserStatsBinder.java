/*
 * Fills four count fields from a UserEntity and redraws them each time setUser is called.
 */
package com.dratanor.chatlist;

import android.view.ViewGroup;
import android.widget.TextView;

import app.model.UserEntity;
import com.dratanor.ViewIds;
import com.dratanor.view.RadarListener;

/**
 * Shows a user's follower, visitor, photo and heart counts.
 */
public final class UserStatsBinder implements RadarListener {

  private TextView followersView;
  private TextView visitorsView;
  private TextView photosView;
  private TextView heartsView;
  private UserEntity user;

  public UserStatsBinder(ViewGroup root) {
    followersView = (TextView) root.findViewById(ViewIds.udl_textViewFollowers);
    visitorsView = (TextView) root.findViewById(ViewIds.udl_textViewVisitors);
    photosView = (TextView) root.findViewById(ViewIds.udl_textViewPhotos);
    heartsView = (TextView) root.findViewById(ViewIds.udl_textViewHearts);
  }

  @Override
  public void setUser(UserEntity user) {
    this.user = user;
    refresh();
  }

  public void refresh() {
    // A null user leaves every field unchanged rather than clearing it.
    if (user != null) {
      followersView.setText(String.valueOf(user.getLikesCount()));
      visitorsView.setText(String.valueOf(user.getWeightKg()));
      heartsView.setText(String.valueOf(user.getChildrenCount()));
      // The photo count is the length of the tags array; when that array is null the field keeps
      // its old text.
      if (user.getTags() != null)
        photosView.setText(String.valueOf(user.getTags().length));
    }
  }
}
