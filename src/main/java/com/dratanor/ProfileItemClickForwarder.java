/*
 * Passes a user selected in a status view on to the fragment's photoListener, and does nothing
 * while no listener is set.
 */
package com.dratanor;

import app.model.UserEntity;
import com.dratanor.view.StatusView;

final class ProfileItemClickForwarder implements StatusView {
  final OthersProfileFragment fragment;

  ProfileItemClickForwarder(OthersProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onUserSelected(UserEntity sender) {
    if (fragment.photoListener != null) {
      fragment.photoListener.onUserSelected(sender);
    }
  }
}
