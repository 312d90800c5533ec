package com.dratanor.view;

import app.model.UserEntity;

/**
 * Told when an action on a shown user is asked for.
 */
public interface ActionListener {

	/**
	 * Receives the shown user the asked-for action applies to.
	 */
	void onUserSelected(UserEntity user);
}
