package com.dratanor.chatlist;

import app.model.UserEntity;
import app.model.UserListener;

final class UboChangeListener implements UserListener
{
	final MatchGameItem item;

	UboChangeListener(MatchGameItem itembuilder)
	{
		item = itembuilder;
	}

	@Override
	public final void onUserChanged(UserEntity userentity)
	{
		// Runs refresh inline on the handler's thread. From any other thread it posts
		// refreshRunnable, so views are touched only there.
		if (item.ubo == userentity)
		{
			if (item.handler.getLooper().getThread() == Thread.currentThread()) {
				item.refresh();
			} else {
				item.handler.post(item.refreshRunnable);
			}
		}
		else
		{
			// The item now shows another user, so stop listening to this one
			userentity.removeUserListener(this);
		}
	}
}
