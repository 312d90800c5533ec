/*
 * Reruns text and avatar binding for whatever message the owning row holds when the task runs, not
 * when it was posted. The user is the sender of a TextMessage or the first member of a
 * GroupMessage, and the avatar is reloaded with the scale animation.
 */
package com.dratanor.chatlist;

import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;

/**
 * Rebinds the text and avatar of the user bound to a {@link NearbyUserItem}.
 */
final class RefreshTask3 implements Runnable {
	
	final NearbyUserItem owner;
	
	RefreshTask3(NearbyUserItem owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		if (owner.boundItem != null) {
			UserEntity fromUser = null;
			if (owner.boundItem instanceof TextMessage) {
				TextMessage message = (TextMessage) owner.boundItem;
				fromUser = message.getSender();
				owner.bindUserText(fromUser);
				owner.loadAvatar(fromUser, true);
			} else if (owner.boundItem instanceof GroupMessage) {
				GroupMessage message = (GroupMessage) owner.boundItem;
				fromUser = message.getMembers()[0];
				owner.bindUserText(fromUser);
				owner.loadAvatar(fromUser, true);
			}
		}
	}
}
