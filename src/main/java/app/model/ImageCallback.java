/*
 * Receives a Bitmap and an Exception together with the CharSequence and the two ints.
 */
package app.model;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap, Exception exception, CharSequence charSequence, int i, int i2);
}
