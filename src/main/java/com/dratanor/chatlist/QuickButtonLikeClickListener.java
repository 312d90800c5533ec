package com.dratanor.chatlist;

import android.view.View;

import com.dratanor.StringRes;

/**
 * Click handler for the like, Snapchat and chat buttons of a QuickButtonsPresenter; it reads all state
 * through the owner at click time.
 */
final class QuickButtonLikeClickListener implements View.OnClickListener {

	final QuickButtonsPresenter owner;

	QuickButtonLikeClickListener(final QuickButtonsPresenter quickButton) {
		this.owner = quickButton;
	}

	/* Like, Snapchat and chat buttons */

	@Override
	public final void onClick(View view) {
		// Debug text, built but not logged
		final String debugMessage = "onClick() :: " + view + " - " + owner.post + " - " + owner.readyCheck;
		// Nothing happens without a bound item or while a non-null session is not ready; a null
		// session counts as ready.
		if (owner.post != null && (owner.readyCheck == null || owner.readyCheck.isReady())) {
			if (view == owner.likeButton) {
				// Like fires once: an already liked item is ignored, and a non-null accessRules
				// must let goBack() pass first.
				if (!owner.post.isRead() && (owner.backStack == null || owner.backStack.goBack())) {
					String message = owner.context.getString(StringRes.quick_button_toast_like, owner.post.getSender().getName());
					owner.toast.showToast(message, owner.likeButton.getLeft() + owner.likeButton.getWidth() / 2);
					// Disabling before like() runs blocks a second tap while the request is
					// pending.
					owner.likeButton.setEnabled(false);
					owner.likeButton.startAnimation(owner.likeAnim);
					owner.post.markRead(owner.secondarySink);
				}
			} else if (view == owner.snapButton) {
				if (owner.backStack == null || owner.backStack.goBackOrHandleRoot()) {
					if (owner.actionListener != null) owner.actionListener.onUserSelected(owner.post.getSender());
				}
			} else if (view == owner.chatButton) {
				if (owner.statusView != null) owner.statusView.onUserSelected(owner.post.getSender());
			}
		}
	}
}
