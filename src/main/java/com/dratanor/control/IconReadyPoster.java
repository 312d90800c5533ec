/*
 * Runs on the notifier's handler once the icon load finishes. It builds the notification and posts
 * it under the fixed id 123, replacing any notification this code showed before.
 */
package com.dratanor.control;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

final class IconReadyPoster implements Runnable {
	private final NotificationCompat.Builder builder;
	final IconLoadListener parent;

	IconReadyPoster(IconLoadListener parent, NotificationCompat.Builder builder) {
		this.parent = parent;
		this.builder = builder;
	}

	@Override
	public final void run(){
		final Notification notification = builder.build();
		parent.controller.notificationManager.notify(
				123, notification);
	}
}
