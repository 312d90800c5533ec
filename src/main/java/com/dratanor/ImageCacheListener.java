/*
 * Forwards image-ready events to the fragment's onImageCacheUpdated2; LocationFragment registers
 * it in onStart and removes it in onStop.
 */
package com.dratanor;

import com.dratanor.prefs.AdapterListener;

final class ImageCacheListener implements AdapterListener {

	final LocationFragment fragment;

	ImageCacheListener(LocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onImageReady() {
		fragment.onImageCacheUpdated2();
	}

}
