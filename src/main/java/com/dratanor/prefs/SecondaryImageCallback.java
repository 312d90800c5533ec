/*
 * Completes type-2 requests, which ImageLoader sends with a RoundRectShape. After destroy, the
 * bitmap is returned through evictBitmap; otherwise it is put in memoryCache under memoryLock, and
 * listeners are notified through the handler.
 */
package com.dratanor.prefs;

import android.graphics.Bitmap;

import app.model.ImageCallback;

final class SecondaryImageCallback implements ImageCallback {
    final ImageLoader owner;
    SecondaryImageCallback(ImageLoader provider) {
        owner = provider;
    }

    @Override
    public final void onImageLoaded(Bitmap b, Exception e, CharSequence url, int width, int height) {
        if (b != null) {
            if (owner.destroyed) {
                if (b != null) {
                    owner.dispatcher.evictBitmap(b);
                }
            } else {
                synchronized (owner.memoryLock) {
                    if (owner.memoryCache != null) {
                        // Type 2 keeps this entry apart from type-1 and type-3 images of the same
                        // URL and size.
                        String ident = ImageLoader.buildKey(url, width, height, 2);
                        owner.memoryCache.put(ident, b);
                    }
                }

                // Notify listeners
                owner.handler.post(new ListenerNotifier(owner));
            }
        }
    }
}
