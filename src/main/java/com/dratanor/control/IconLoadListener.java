/*
 * Receives the result of loading a notification's large icon and sets the bitmap on the builder
 * when one arrived. It then posts the builder to the notifier's handler, so a failed load still
 * shows the notification without an icon.
 */
package com.dratanor.control;

import app.model.ImageCallback;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

final class IconLoadListener implements ImageCallback {
	private final NotificationCompat.Builder builder;
	final ChatNotifier controller;

	IconLoadListener(ChatNotifier controller,
			NotificationCompat.Builder builder) {
		this.controller = controller;
		this.builder = builder;
	}

	@Override
	public final void onImageLoaded(Bitmap image, Exception error,
			CharSequence url, int frame, int delay){
		if (image != null)
			builder.setLargeIcon(image);
		controller.handler.post(new IconReadyPoster(this, builder));
	}
}
