package com.dratanor.control;

import android.app.Notification;
import android.support.v4.app.af;

/**
 * Shows the notification once the large-icon load has finished.
 */
final class IconReadyPoster implements Runnable {
	private final af builder;
	final IconLoadListener parent;

	IconReadyPoster(IconLoadListener parent, af builder) {
		this.parent = parent;
		this.builder = builder;
	}

	@Override
	public final void run(){
		final Notification notification = builder.build();
		// Same fixed id 123 as NotificationPoster, so the newest notification wins.
		parent.controller.notificationManager.notify(
				123, notification);
	}
}
