/*
 * Handles taps on the play button. It only sends the list selections when every choice is made,
 * the top card's message is non-empty and the user is logged in. In that case it also shows the
 * blocking progress dialog until WelcomeMessageListener's chain closes it.
 */
package com.dratanor;

import android.view.View;
import android.widget.Toast;

import app.model.Account;

final class PlayButtonClickListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    PlayButtonClickListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view == fragment.playButton) {
			if (fragment.listAdapter.allSelected()) {
				if (fragment.topUserBox.getMessage().length() > 0) {
    				Account account = fragment.getDispatcher().getCurrentUser();
					if (account.isLoggedIn()) {
						fragment.listAdapter.trySend(fragment.welcomeMessageListener);
						fragment.indeterminateProgressDialog.show();
					} else {
						// Duration is Toast.LENGTH_LONG.
						Toast.makeText(fragment.getActivity(), StringRes.welcome_not_signed_in_error, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// Incomplete selections start the adapter's animations instead. Full selections
				// with an empty message do nothing.
				fragment.listAdapter.startAnimations();
			}
		}
    }
}
