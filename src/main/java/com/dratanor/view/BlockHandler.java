package com.dratanor.view;

import app.model.UserEntity;

/**
 * Told when a user's picture or name is clicked, to open that user's profile.
 */
public interface BlockHandler {

	/**
	 * Receives the user whose profile should be opened.
	 */
	void onUserClicked(UserEntity user);
}
