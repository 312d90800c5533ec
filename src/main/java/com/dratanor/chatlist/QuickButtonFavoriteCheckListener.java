package com.dratanor.chatlist;

import android.widget.CompoundButton;

import com.dratanor.StringRes;

/**
 * Check listener for the QuickButtonsPresenter follow toggle.
 */
final class QuickButtonFavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {

	final QuickButtonsPresenter owner;

	QuickButtonFavoriteCheckListener(final QuickButtonsPresenter quickButton) {
		this.owner = quickButton;
	}

	/* Checked or Unchecked */

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// When the change is refused, the checked state is reverted.
		if (owner.post == null || (owner.readyCheck != null && !owner.readyCheck.isReady()) || (owner.backStack != null && !owner.backStack.goBack()) || owner.post.getSender().isFollowPending()) {
			compoundbutton.setOnCheckedChangeListener(null);
			compoundbutton.setChecked(!flag);
			compoundbutton.setOnCheckedChangeListener(this);
		} else {
			String message;
			// The toast wording follows the profile state before toggleFollow() runs.
			if (owner.post.getSender().isFollowed()) {
				message = owner.context.getString(StringRes.quick_button_toast_favorite_remove, owner.post.getSender().getName());
			} else {
				message = owner.context.getString(StringRes.quick_button_toast_favorite_add, owner.post.getSender().getName());
			}

			owner.toast.showToast(message, owner.followLayout.getLeft() + owner.followLayout.getWidth() / 2);

			owner.post.getSender().toggleFollow(owner.actionSink);

			// The toggle stays disabled until a later refresh re-enables it.
			owner.followToggle.setEnabled(false);
			owner.followToggle.startAnimation(owner.followAnim);
		}
	}
}
