package com.dratanor.chatlist;

import app.model.GroupMessage;
import app.model.UserEntity;

/**
 * Callbacks for taps on a group row of SecondaryOverviewAdapter; the row's user is the group's
 * first member.
 */
public interface OverviewItemListener {
	void onAction(UserEntity user);
	/**
	 * SecondaryItemHolder calls this one to open the chat.
	 */
	void onPhotoClick(UserEntity user);
	void onItemLongClick(GroupMessage message);
}
