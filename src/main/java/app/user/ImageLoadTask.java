package app.user;

import app.model.ImageCallback;
import app.shape.Shape;

import android.graphics.Bitmap;
import android.os.Looper;

final class ImageLoadTask implements Runnable {
    final AppFormats client;
    private final String url;
    private final int width;
    private final int height;
    private final CharSequence title;
    private final ImageCallback callback;
    private final long startTime;
    private final Shape transform;
    private final boolean fromMemory;

    ImageLoadTask(AppFormats imageClient, String url, int width, int height, CharSequence title, long startTime, ImageCallback callback, Shape transform, boolean fromMemory) {
        this.client = imageClient;
        this.url = url;
        this.width = width;
        this.height = height;
        this.title = title;
        this.startTime = startTime;
        this.callback = callback;
        this.transform = transform;
        this.fromMemory = fromMemory;
    }

    @Override
    public final void run() {
        com.a.b.a.l imageLoader = client.imageLoader;
        com.a.b.a.s listener = new ImageLoadListener(this, title, startTime, url, callback, width, height, transform, fromMemory);
        // Throws IllegalStateException off the main thread, so this task must be posted to the
        // main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
        // The key encodes size and url: width 200, height 100 and url "a.png" give
        // "#W200#H100a.png". The 12 is only an initial capacity.
        String cacheKey = new StringBuilder(url.length() + 12).append("#W").append(width).append("#H").append(height).append(url)
                .toString();
        Bitmap cached = imageLoader.mr.z(cacheKey);
        if (cached != null) {
            listener.a(new com.a.b.a.r(imageLoader, cached, url, null, null), true);
        } else {
            com.a.b.a.r container = new com.a.b.a.r(imageLoader, null, url, cacheKey, listener);
            listener.a(container, true);
            // Join a request for the same key that is already in flight
            com.a.b.a.p pending = (com.a.b.a.p) imageLoader.ms.get(cacheKey);
            if (pending != null) {
                pending.my.add(container);
            } else {
                // RGB_565 bitmaps use two bytes per pixel and have no alpha channel, so
                // transparency is dropped.
                com.a.b.a.t request = new com.a.b.a.t(url, new com.a.b.a.m(imageLoader, cacheKey), width, height, Bitmap.Config.RGB_565,
                        new com.a.b.a.n(imageLoader, cacheKey));
                imageLoader.lu.c(request);
                imageLoader.ms.put(cacheKey, new com.a.b.a.p(imageLoader, request, container));
            }
        }
    }
}
