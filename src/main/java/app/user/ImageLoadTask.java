package app.user;

import app.model.ImageCallback;
import app.shape.Shape;

import android.os.Looper;

import com.android.volley.toolbox.ImageLoader;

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
        ImageLoader imageLoader = client.imageLoader;
        ImageLoader.ImageListener listener = new ImageLoadListener(this, title, startTime, url, callback, width, height, transform, fromMemory);
        // Throws IllegalStateException off the main thread, so this task must be posted to the
        // main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
        // Volley answers from its cache, joins a request for the same key already in flight, or
        // sends a new one; its RGB_565 bitmaps use two bytes per pixel and have no alpha channel.
        imageLoader.get(url, listener, width, height);
    }
}
