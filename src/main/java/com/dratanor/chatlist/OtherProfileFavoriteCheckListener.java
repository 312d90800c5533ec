/*
 * Handles the follow toggle of an OtherProfileQuickButton by reading the owner's fields at the
 * moment of each change. The change is undone when no profile is bound, the session is not ready,
 * accessRules.goBack() returns false, or a follow is pending. Otherwise it shows a centred toast,
 * calls toggleFollow with the owner's callback, then disables the toggle and starts its animation.
 */
package com.dratanor.chatlist;

import android.widget.CompoundButton;

import com.dratanor.StringRes;

final class OtherProfileFavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {

	final OtherProfileQuickButton owner;

	OtherProfileFavoriteCheckListener(final OtherProfileQuickButton viewGroup) {
		this.owner = viewGroup;
	}

	/* Checked or Unchecked */

	@Override
	public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean flag) {
		// When the change is refused, the checked state is reverted.
		if (owner.profile == null || (owner.session != null && !owner.session.isReady())
			|| (owner.accessRules != null && !owner.accessRules.goBack())
			|| owner.profile.isFollowPending()) {
			// Without detaching first, setChecked would call straight back into this method.
			compoundbutton.setOnCheckedChangeListener(null);
			compoundbutton.setChecked(!flag);
			compoundbutton.setOnCheckedChangeListener(this);
		} else {
			final String message;

			// The message is chosen before toggleFollow() changes the state.
			if (owner.profile.isFollowed()) {
				message = owner.activity.getString(StringRes.quick_button_toast_favorite_remove, owner.profile.getName());
			} else {
				message = owner.activity.getString(StringRes.quick_button_toast_favorite_add, owner.profile.getName());
			}

			// This is the horizontal centre of followLayout; for example, left 40 and width 100
			// give 90.
			final int x = owner.followLayout.getLeft() + owner.followLayout.getWidth()/2;

			owner.toastOverlay.showToast(message, x);

			owner.profile.toggleFollow(owner.conversation);

			owner.followToggle.setEnabled(false);
			owner.followToggle.startAnimation(owner.followAnimation);
		}
	}
}
