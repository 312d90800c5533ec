/*
 * Dispatches clicks from the like, chat and more buttons of an OtherProfileQuickButton by
 * identity. Every action requires a bound profile and a session that is either null or ready.
 */
package com.dratanor.chatlist;

import android.view.View;

import com.dratanor.StringRes;

final class OtherProfileLikeClickListener implements View.OnClickListener {

	final OtherProfileQuickButton owner;

	OtherProfileLikeClickListener(final OtherProfileQuickButton viewGroup) {
		this.owner = viewGroup;
	}

	/* Like, chat and more buttons */

	@Override
	public final void onClick(View view) {
		// Debug text, built but not logged
		final String debugMessage = "onClick() :: " + view + " - " + owner.profile + " - " + owner.session;

		if (owner.profile != null && (owner.session == null || owner.session.isReady())) {
			if (view == owner.likeButton) {
				// Like runs only for a profile that is not online, and only if accessRules is null
				// or goBack() returns true. Disabling the button blocks repeat clicks until
				// refresh runs.
				if (!owner.profile.isOnline()
					&& (owner.accessRules == null || owner.accessRules.goBack())) {
					final String message = owner.activity.getString(StringRes.quick_button_toast_like, owner.profile.getName());
					final int x = owner.likeButton.getLeft() + owner.likeButton.getWidth() / 2;

					owner.toastOverlay.showToast(message, x);

					owner.profile.block(owner.conversation);

					owner.likeButton.setEnabled(false);
				}
			} else if (view == owner.chatButton) {
				if (owner.menuListener != null) owner.menuListener.onChat();
			} else if (view == owner.deleteButton) {
				owner.deleteButton.showContextMenu();
			}
		}
	}
}
