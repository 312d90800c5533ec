/*
 * Callbacks a row uses to report clicks on a message, its sender's profile or a chat.
 */
package com.dratanor.chatlist;

import app.model.TextMessage;
import app.model.UserEntity;

public interface NewsItemListener {
	public void onItemClicked(TextMessage message);
	public void onUserClicked(UserEntity user);
	public void onChatClicked(UserEntity user);
}
