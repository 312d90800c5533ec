package com.dratanor.chatlist;

import app.model.Message;

/**
 * Receives clicks on the parts of a {@link NearbyUserItem}.
 */
public interface ItemActionListener {

	/**
	 *  Receive callbacks.
	 * @param boundItem message item binded to clicked child
	 */
	void onAvatarClicked(Message boundItem);

	/**
	 *  Receive callbacks.
	 * @param boundItem message item binded to clicked child
	 */
	void onChatClicked(Message boundItem);

	/**
	 *  Receive callbacks.
	 * @param boundItem message item binded to clicked child
	 */
	void onDeleteClicked(Message boundItem);

	/**
	 *  Receive callbacks.
	 * @param boundItem message item binded to clicked child
	 */
	void onMoreClicked(Message boundItem);
	
}
