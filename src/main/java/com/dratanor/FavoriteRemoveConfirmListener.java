/*
 * Confirms removing the shown profile from favorites; pressing the dialog button toggles the
 * follow state, and the result callback refreshes the profile.
 */
package com.dratanor;

import android.content.DialogInterface;

final class FavoriteRemoveConfirmListener implements DialogInterface.OnClickListener {
  final ProfileActionListener parent;

  FavoriteRemoveConfirmListener(ProfileActionListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    parent.fragment.user.toggleFollow(new FavoriteRemoveStatusCallback(this));
  }
}
