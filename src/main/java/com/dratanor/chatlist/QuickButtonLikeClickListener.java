package com.dratanor.chatlist;

import android.view.View;

import com.dratanor.StringRes;

/**
 * Click handler for the like, Snapchat and chat buttons of a QuickButton; it reads all state
 * through the owner at click time.
 */
final class QuickButtonLikeClickListener implements View.OnClickListener {

	final QuickButton owner;

	QuickButtonLikeClickListener(final QuickButton quickButton) {
		this.owner = quickButton;
	}

	/* Like, Snapchat and chat buttons */

	@Override
	public final void onClick(View view) {
		// Debug text, built but not logged
		final String debugMessage = "onClick() :: " + view + " - " + owner.item + " - " + owner.session;
		// Nothing happens without a bound item or while a non-null session is not ready; a null
		// session counts as ready.
		if (owner.item != null && (owner.session == null || owner.session.isReady())) {
			if (view == owner.likeButton) {
				// Like fires once: an already liked item is ignored, and a non-null accessRules
				// must let goBack() pass first.
				if (!owner.item.isLiked() && (owner.accessRules == null || owner.accessRules.goBack())) {
					String message = owner.context.getString(StringRes.quick_button_toast_like, owner.item.getProfile().getName());
					owner.showToast(message, owner.likeButton);
					// Disabling before like() runs blocks a second tap while the request is
					// pending.
					owner.likeButton.setEnabled(false);
					owner.likeButton.startAnimation(owner.likeAnimation);
					owner.item.like(owner.likeCallback);
				}
			} else if (view == owner.snapchatButton) {
				if (owner.accessRules == null || owner.accessRules.goBackOrHandleRoot()) {
					if (owner.actionListener != null) owner.actionListener.openSnapchat(owner.item.getProfile());
				}
			} else if (view == owner.chatButton) {
				if (owner.chatListener != null) owner.chatListener.openChat(owner.item.getProfile());
			}
		}
	}
}
