package com.dratanor.chatlist;

import android.widget.CompoundButton;

import com.dratanor.StringRes;

/**
 * Check listener for the QuickButton follow toggle.
 */
final class QuickButtonFavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {

	final QuickButton owner;

	QuickButtonFavoriteCheckListener(final QuickButton quickButton) {
		this.owner = quickButton;
	}

	/* Checked or Unchecked */

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// When the change is refused, the toggle is disabled if it became checked and enabled if
		// it became unchecked; the checked state itself is not rolled back.
		if (owner.item == null || (owner.session != null && !owner.session.isReady()) || (owner.accessRules != null && !owner.accessRules.goBack()) || owner.item.getProfile().isInChat()) {
			owner.followToggle.setEnabled(!flag);
		} else {
			String message;
			// The toast wording follows the profile state before unblock() runs.
			if (owner.item.getProfile().isBlockedByOther()) {
				message = owner.context.getString(StringRes.quick_button_toast_favorite_remove, owner.item.getProfile().getName());
			} else {
				message = owner.context.getString(StringRes.quick_button_toast_favorite_add, owner.item.getProfile().getName());
			}

			owner.showToast(message, owner.followLayout);

			owner.item.getProfile().unblock(owner.conversation);

			// The toggle stays disabled until a later refresh re-enables it.
			owner.followToggle.setEnabled(false);
			owner.followToggle.startAnimation(owner.followAnimation);
		}
	}
}
