/*
 * Receives bitmaps requested by ImageLoader.getDiskBitmap and, instead of caching them directly,
 * queues them on the loader thread under the type-1 key, so ScaledBitmapThread transforms them and
 * stores them in the second cache. After destroy, the bitmap goes back through evictBitmap, and
 * null results are ignored.
 */
package com.dratanor.prefs;

import android.graphics.Bitmap;

import app.model.ImageCallback;

final class DiskCacheCallback implements ImageCallback {
    final ImageLoader owner;
    DiskCacheCallback(ImageLoader provider) {
        owner = provider;
    }

    @Override
    public final void onImageLoaded(Bitmap b, Exception e, CharSequence url, int width, int height) {
        if (b != null) {
            if (owner.destroyed) {
                if (b != null) {
                    owner.dispatcher.evictBitmap(b);
                }
            } else if (owner.context != null) {
                String ident = ImageLoader.buildKey(url, width, height, 1);
                if (owner.loaderThread != null) owner.loaderThread.enqueue(ident, b);
            }
        }
    }
}
