package com.dratanor.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dratanor.prefs.BitmapUtils;

/**
 * Blurs a loaded picture off the main thread and shows it in the BlurryBackgroundView.
 */
final class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

	final BlurryBackgroundView view;

	BlurTask(BlurryBackgroundView view) {
		this.view = view;
	}

	@Override
	protected final Bitmap doInBackground(Bitmap... bitmaps) {
		// A failed load arrives as null. Null is returned so the view keeps its current picture.
		if (bitmaps[0] == null) {
			return null;
		}
		// transform clamps 40 to half the bitmap's longer side.
		return BitmapUtils.transform(bitmaps[0], 40.0F);
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		// Runs on the main thread, so the view can be changed and redrawn here.
		if (result != null) {
			view.picture = result;
			view.invalidate();
		}
	}
}
