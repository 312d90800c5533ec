/*
 * Callbacks a post row raises for taps on its avatar, its more button, and its chat icon or text.
 */
package com.dratanor.chatlist;

import app.model.GroupMessage;
import app.model.UserEntity;

public interface PostActionListener
{
	void onProfileClick(UserEntity user);
	
	void onMoreClick(GroupMessage post);
	
	void onChatClick(UserEntity user);
}
