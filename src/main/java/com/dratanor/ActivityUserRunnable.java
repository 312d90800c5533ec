/*
 * Picks the session user for the hosting activity after a user search, running on the fragment's
 * handler. Only the first entry of the list is used, and nothing happens while the fragment has no
 * activity, since getActivity() then returns null.
 */
package com.dratanor;

import app.model.UserEntity;

import java.util.ArrayList;

final class ActivityUserRunnable implements Runnable {
	final UserListRequestListener listener;
	private final ArrayList users;

	ActivityUserRunnable(UserListRequestListener listener, ArrayList users) {
          this.listener = listener;
          this.users = users;
        }

	@Override
	public final void run() {
		// The cast throws ClassCastException if the fragment is hosted by anything other than a
		// LocationActivity.
		LocationActivity session = (LocationActivity) this.listener.fragment.getActivity();

		// The search may deliver an empty list
		if (session != null && !users.isEmpty()) {
			UserEntity activityUser = (UserEntity) users.get(0);
			session.setSession(activityUser);
		}
	}
}
