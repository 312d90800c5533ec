package com.dratanor.control;

import app.model.ImageCallback;

import android.graphics.Bitmap;
import android.support.v4.app.af;

/**
 * Attaches the loaded image as large icon, then posts the notification on the handler.
 */
final class IconLoadListener implements ImageCallback {
	private final af builder;
	final ChatNotifier controller;

	IconLoadListener(ChatNotifier controller,
			af builder) {
		this.controller = controller;
		this.builder = builder;
	}

	@Override
	public final void onImageLoaded(Bitmap image, Exception error,
			CharSequence url, int frame, int delay){
		// On a failed load the notification is still shown, just without the large icon.
		if (image != null)
			builder.bi = image;
		controller.handler.post(new IconReadyPoster(this, builder));
	}
}
