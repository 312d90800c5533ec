/*
 * Handles the follow toggle of a ChatQuickButton by reading the owner's fields at the moment of
 * each change. The change is refused when no profile is bound, the session is not ready,
 * accessRules.goBack() returns false, or a follow is pending. Otherwise it shows a toast, calls
 * toggleFollow, then disables and animates the toggle.
 */
package com.dratanor.chatlist;

import android.widget.CompoundButton;

import com.dratanor.StringRes;

final class ChatFavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ChatQuickButton owner;

	ChatFavoriteCheckListener(final ChatQuickButton viewGroup) {
		this.owner = viewGroup;
	}

	/* Checked or Unchecked */

	@Override
	public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean flag) {
		// When the change is refused, the checked state is set back to its previous value.
		if (owner.profile == null || (owner.session != null && !owner.session.isReady())
			|| (owner.accessRules != null && !owner.accessRules.goBack())
			|| owner.profile.isFollowPending()) {
			// The listener is detached so that setChecked does not call back into this method.
			compoundbutton.setOnCheckedChangeListener(null);
			compoundbutton.setChecked(!flag);
			compoundbutton.setOnCheckedChangeListener(this);
		} else {
			final String message;

			if (owner.profile.isFollowed()) {
				message = owner.activity.getString(StringRes.quick_button_toast_favorite_remove, owner.profile.getName());
			} else {
				message = owner.activity.getString(StringRes.quick_button_toast_favorite_add, owner.profile.getName());
			}

			// This is the horizontal centre of followLayout in its parent; for example, left 120
			// and width 80 give 160.
			final int x = owner.followLayout.getLeft() + owner.followLayout.getWidth()/2;

			owner.toastOverlay.showToast(message, x);

			owner.profile.toggleFollow(owner.conversation);

			owner.followToggle.setEnabled(false);
			owner.followToggle.startAnimation(owner.followAnimation);
		}
	}
}
