/*
 * On confirm, blocks the shown user with no result callback and leaves the profile through the
 * activity's back handling.
 */
package com.dratanor;

import android.content.DialogInterface;

final class ProfileBlockConfirmListener implements DialogInterface.OnClickListener {
  final ProfileActionListener parent;

  ProfileBlockConfirmListener(ProfileActionListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    parent.fragment.user.syncWith(null, true);
    parent.fragment.getActivity().onBackPressed();
  }
}
