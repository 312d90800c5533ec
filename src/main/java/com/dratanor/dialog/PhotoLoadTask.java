/*
 * Decodes the cropped image off the UI thread at the photo view's current size, shows it in the
 * dialog, then uploads the same file. The raw AsyncTask types mean the result arrives as an Object
 * and is cast back to Bitmap.
 */
package com.dratanor.dialog;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dratanor.DrawableRes;
import com.dratanor.prefs.BitmapUtils;

final class PhotoLoadTask extends AsyncTask {
    final DialogFactory dialog;
    private String imagePath;

    public PhotoLoadTask(DialogFactory dialog, String imagePath) {
        this.dialog = dialog;
        this.imagePath = imagePath;
    }

    @Override
    public final Object doInBackground(Object... params) {
        Bitmap bitmap = BitmapUtils.decodeScaledBitmap(this.dialog.photoView.getWidth(), this.dialog.photoView.getHeight(), this.imagePath);
        return bitmap;
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // The new bitmap goes on the view before the old one is recycled. If decoding returned
        // null, the placeholder is shown and the upload still starts.
        if (bitmap != null) {
            dialog.photoView.setImageBitmap(bitmap);
            if (dialog.photoBitmap != null) {
                if (!dialog.photoBitmap.isRecycled()) {
                    dialog.photoBitmap.recycle();
                }
            }
            dialog.photoBitmap = bitmap;
        } else {
            dialog.placeholderBitmap = BitmapUtils.decodeResource(dialog.getContext().getResources(), DrawableRes.snapchat_photo_placeholder);

            dialog.photoView.setImageBitmap(dialog.placeholderBitmap);
        }

        // Progress starts at 1. UploadCallback then posts percentages, and the success or cancel
        // runnable dismisses the dialog.
        dialog.progressDialog.setProgress(1);
        dialog.progressDialog.show();

        dialog.host.getDispatcher().uploadFile(imagePath, dialog.uploadListener);
    }
}
