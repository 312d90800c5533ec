package com.dratanor.view;

import app.model.UserEntity;

/**
 * Told when a user is picked to start a chat with.
 */
public interface StatusView {

	/**
	 * Receives the user the chat should be started with.
	 */
	void onUserSelected(UserEntity user);
}
