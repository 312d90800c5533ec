/*
 * Handles the footer bar's three buttons: distance opens the location picker, post opens the
 * message dialog, and gender toggles the filter popup. Each action runs only when the popup
 * checker's handleRootBack returns true; otherwise that check may show the subscription view
 * instead.
 */
package com.dratanor;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.dratanor.chatlist.FooterActionListener;
import com.dratanor.dialog.DialogFactory;
import com.dratanor.secondary_activities.YourLocationActivity;

final class PostsActionListener implements FooterActionListener {
	final PostsFragment fragment;
	 
	PostsActionListener(PostsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onDistanceClick() {
		if (fragment.popupChecker.handleRootBack()) {
			fragment.genderPopup.setVisibility(View.GONE);
			Intent updateSearch = new Intent(fragment.getActivity(), YourLocationActivity.class);
			// SAVE_DATA_EXTRA is false; the fragment writes the returned city and coordinates
			// itself in onActivityResult.
			updateSearch.putExtra("BUTTON_TXT_RESID_EXTRA", StringRes.ok);
			updateSearch.putExtra("SAVE_DATA_EXTRA", false);
			// the result comes back in PostsFragment.onActivityResult under this request code
			fragment.startActivityForResult(updateSearch, 2321);
		}
	}

	@Override public final void onPostClick() {
		if (fragment.checkLogin(true) && fragment.popupChecker.handleRootBack()) {
			// ADJUST_NOTHING keeps the window from resizing or panning when the dialog's keyboard
			// opens.
			fragment.getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);          
			// The previous dialog is dismissed before the field is replaced, so only one is
			// showing.
			if ((fragment.messageDialog != null) && fragment.messageDialog.isShowing()) {
				fragment.messageDialog.dismiss();
			}
			fragment.messageDialog = DialogFactory.create(
					fragment, fragment.chatSendListener, 
					false, fragment.postInstructions);
			fragment.messageDialog.show();
		}
	}

	@Override public final void onGenderClick() {
		if (fragment.popupChecker.handleRootBack()) {
			if (fragment.genderPopup.container.getVisibility() == View.VISIBLE) {
				fragment.genderPopup.startAnimation(fragment.fadeOutAnimation);
			} else {
				fragment.genderPopup.setVisibility(View.VISIBLE);
				fragment.genderPopup.startAnimation(fragment.fadeInAnimation);
			}
			// Removing first restarts the five-second hide timer on every click instead of
			// stacking timers.
			fragment.getHandler().removeCallbacks(fragment.hidePopupTask);
			fragment.getHandler().postDelayed(fragment.hidePopupTask, 5000L);
		}
	}
}
