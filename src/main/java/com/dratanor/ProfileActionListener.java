/*
 * Handles the action buttons on another user's profile. Block and report open a confirm dialog
 * whose listener does the work, while chat hands the user to photoListener.
 */
package com.dratanor;

import com.dratanor.chatlist.OtherProfileActionListener;

final class ProfileActionListener implements OtherProfileActionListener {
  final OthersProfileFragment fragment;

  ProfileActionListener(OthersProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onToggleFavorite() {
    // A followed user needs confirmation before removal; otherwise toggleFollow runs straight
    // away.
    if(fragment.user.isFollowed()) {
      String message = fragment.getString(StringRes.chat_fragment_remove_from_favorites_dialog_message, fragment.user.getName());
      fragment.showConfirmDialog(message, new FavoriteRemoveConfirmListener(this));
    } else {
      // Adding a favorite needs no confirmation; a delivered result refreshes the visible profile.
      fragment.user.toggleFollow(new ProfileRefreshStatusCallback(this));
    }
  }

  @Override
  public final void onBlock() {
    // For a user already blocked no dialog opens, so the button does nothing.
    if (!fragment.user.isBlocked()) {
      String message = fragment.getString(StringRes.chat_fragment_block_dialog_message, fragment.user.getName());
      fragment.showConfirmDialog(message, new ProfileBlockConfirmListener(this));
    }
  }

  @Override
  public final void onReport() {
    // A flagged user gets no report dialog.
    if(!fragment.user.isFlagged()) {
      String message = fragment.getString(StringRes.chat_fragment_report_dialog_message, fragment.user.getName());
      fragment.showConfirmDialog(message, new ReportConfirmListener(this));
    }
  }

  @Override
  public final void onChat() {
    // Without a photoListener, nothing happens.
    if(fragment.photoListener != null) {
      fragment.photoListener.onUserSelected(fragment.user);
    }
  }
}
