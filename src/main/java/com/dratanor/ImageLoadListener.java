/*
 * Receives loaded user images for MeetUpFragment. While the fragment is added it shows each one at
 * once; otherwise it queues the image in pendingImages, which onActivityCreated later shows and
 * clears.
 */
package com.dratanor;

import android.graphics.Bitmap;
import android.util.Pair;

import app.model.ImageCallback;

final class ImageLoadListener implements ImageCallback {
	final MeetUpFragment fragment;

	ImageLoadListener(MeetUpFragment mf) {
            this.fragment = mf;
        }
	
	@Override
	public final void onImageLoaded(Bitmap bitmap, Exception exception,
			CharSequence imageUri, int width, int height) {
		// Failed loads and null bitmaps are dropped, so no portrait slot is taken for that user.
		if (exception == null && bitmap != null) {
			// The image URI serves as the user id, matching the description string that
			// UserListRequestListener used as both the request URI and the userMap key.
			if (this.fragment.isAdded())
				this.fragment.showUserImage(imageUri.toString(), bitmap);
			else
				this.fragment.pendingImages.add(new Pair(imageUri.toString(), bitmap));
		}
	}
}
