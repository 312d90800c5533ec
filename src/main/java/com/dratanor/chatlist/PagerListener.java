/*
 * Callbacks from MatchGameAdapter about avatar taps and how many items remain after the current
 * position.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;

public interface PagerListener
{
	public abstract void onAvatarClick(UserEntity userentity);

	public abstract void onLastPhoto();

	public abstract void onNearEnd();

	public abstract void onHasMore();
}
