/*
 * Builds and posts a notification that needs no large icon, run on the notifier's handler. The
 * fixed id 123 makes each post replace the previous one.
 */
package com.dratanor.control;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

final class NotificationPoster implements Runnable {
	private final NotificationCompat.Builder builder;
	final ChatNotifier controller;

	NotificationPoster(ChatNotifier controller, NotificationCompat.Builder builder) {
		this.controller = controller;
		this.builder = builder;
	}

	@Override
	public final void run(){
		final Notification notification = builder.build();
		controller.notificationManager.notify(
				123, notification);
	}
}
