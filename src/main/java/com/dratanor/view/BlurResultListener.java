package com.dratanor.view;

import app.model.ImageCallback;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

/**
 * Starts a blur of a loaded image for its BlurryBackgroundView.
 */
final class BlurResultListener implements ImageCallback
{
	final BlurryBackgroundView view;

	BlurResultListener(BlurryBackgroundView view)
	{
		this.view = view;
	}

	/**
	 * Called when an image load operation is complete.
	 * 
	 * @param result
	 *            The {@link Bitmap} result of the processing.
	 */
	@Override
	public final void onImageLoaded(Bitmap result, Exception error,
			CharSequence key, int width, int height)
	{
		// Results for a hidden view or a picture that was since replaced are dropped. An
		// unfinished blur is cancelled first, so one task runs per view.
		if (view.getVisibility() == View.VISIBLE
				&& view.pictureKey.equals(key))
		{
			if (view.loadTask != null
					&& view.loadTask.getStatus() != AsyncTask.Status.FINISHED)
				view.loadTask.cancel(true);

			view.loadTask = new BlurTask(view);
			view.loadTask.execute(result);
		}
	}
}
