/*
 * Dispatches clicks from the like, Snapchat and more buttons of a ChatQuickButton by comparing the
 * clicked view with the owner's buttons. Nothing happens unless a profile is bound and the session
 * is null or ready.
 */
package com.dratanor.chatlist;

import android.view.View;

import com.dratanor.StringRes;

final class ChatLikeClickListener implements View.OnClickListener {

	final ChatQuickButton owner;

	ChatLikeClickListener(final ChatQuickButton viewGroup) {
		this.owner = viewGroup;
	}

	/* Like, Snapchat and more buttons */

	@Override
	public final void onClick(View view) {
		// Debug text, built but not logged
		final String debugMessage = "onClick() :: " + view + " - " + owner.profile + " - " + owner.session;

		if (owner.profile != null && (owner.session == null || owner.session.isReady())) {
			if (view == owner.likeButton) {
				// Like applies only to a profile that is not online, and only when accessRules is
				// null or goBack() allows it. The button is then disabled, so further clicks are
				// ignored until refresh enables it again.
				if (!owner.profile.isOnline()
					&& (owner.accessRules == null || owner.accessRules.goBack())) {
					final String message = owner.activity.getString(StringRes.quick_button_toast_like, owner.profile.getName());
					final int x = owner.likeButton.getLeft() + owner.likeButton.getWidth() / 2;

					owner.toastOverlay.showToast(message, x);

					owner.profile.block(owner.conversation);

					owner.likeButton.setEnabled(false);
				}
			} else if (view == owner.snapchatButton) {
				if ((owner.accessRules == null || owner.accessRules.goBackOrHandleRoot())
					&& owner.actionListener != null) owner.actionListener.onUserSelected(owner.profile);
			} else if (view == owner.deleteButton) {
				owner.deleteButton.showContextMenu();
			}
		}
	}
}
