/*
 * Receives the outcome of one Volley image request made by ImageLoadTask and reports it to an
 * ImageCallback. A failure is passed on with a null bitmap. A loaded bitmap is first enlarged if
 * it is smaller than the requested size, then optionally reshaped by a Shape. Both results are
 * written back into the client's shared image cache before the callback runs.
 */
package app.user;

import app.model.ImageCallback;
import app.shape.Shape;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class ImageLoadListener implements ImageLoader.ImageListener {
    private final CharSequence title;
    private final long startTime;
    private final String url;
    private final ImageCallback callback;
    private final int width;
    private final int height;
    private final Shape transform;
    private final boolean fromMemory;
    final ImageLoadTask task;

    ImageLoadListener(ImageLoadTask task, CharSequence title, long startTime, String url, ImageCallback callback, int width, int height, Shape transform, boolean fromMemory) {
        this.task = task;
        this.title = title;
        this.startTime = startTime;
        this.url = url;
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.transform = transform;
        this.fromMemory = fromMemory;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        StringBuilder errorMsg = new StringBuilder("errorImage: ").append(this.title).append("\t").append(SystemClock.elapsedRealtime() - this.startTime).append("\tmem:-\tdisk:-\t-");
        LrBackendLog.checkDebugThree();
        String message = "[getImage async] error retrieving " + this.title + " transformed in" + this.url + " " + error;
        LrBackendLog.checkDebugThree();
        // The callback gets a null bitmap and an exception whose cause is the Volley error,
        // together with the url and the requested size.
        this.callback.onImageLoaded(null, new Exception("cannot download image " + this.title + " transformed in " + this.url, error), this.url, this.width, this.height);
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean fromCache) {
        // When the container has no bitmap nothing is reported, so the callback fires only for a
        // loaded image or through onErrorResponse().
        if (response.getBitmap() == null) {
            LrBackendLog.checkDebugThree();
            return;
        }
        
        String message = "[getImage async] return image " + this.url;
        LrBackendLog.checkDebugThree();
        Bitmap bitmap = response.getBitmap();

        // && binds tighter than ||, so scaling happens when a width is requested and the bitmap is
        // narrower, or when a height is requested and it is shorter; a zero dimension puts no
        // limit on that axis. For a 200x0 request and a 100x80 bitmap, only the width test applies
        // and it triggers scaling.
        if (this.width != 0 && bitmap.getWidth() < this.width || this.height != 0 && bitmap.getHeight() < this.height) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 
                AppFormats.computeScaledWidth(this.width, this.height, bitmap.getWidth(), bitmap.getHeight()), 
                AppFormats.computeScaledWidth(this.height, this.width, bitmap.getHeight(), bitmap.getWidth()), 
                true);
            
            // The enlarged copy replaces the cache entry for this url and size, so later lookups
            // of the same size get it.
            String key = AppFormats.buildCacheKey(this.url, this.width, this.height);
            this.task.client.imageCache.putBitmap(key, scaledBitmap);
            bitmap = scaledBitmap;
        }

        if (this.transform != null) {
            StringBuilder statusMsg = new StringBuilder("loadImage: ").append(this.url).append("\t")
                .append(SystemClock.elapsedRealtime() - this.startTime).append("\t")
                .append("mem:").append(this.fromMemory).append("\t")
                .append("disk:true\t-\t").append(fromCache);
            LrBackendLog.checkDebugThree();
            
            bitmap = this.transform.transform(bitmap);
            // The transformed bitmap is cached under a key that also holds the shape's
            // description, and the plain entry for this url and size is removed, so only the
            // transformed version stays cached.
            String transformKey = AppFormats.getMaskedKey(this.url, this.width, this.height, this.transform.describe());
            String normalKey = AppFormats.buildCacheKey(this.url, this.width, this.height);
            this.task.client.imageCache.putBitmap(transformKey, bitmap);
            this.task.client.imageCache.remove(normalKey);
        }

        StringBuilder finalMsg = new StringBuilder("loadImage: ").append(this.url).append("\t")
            .append(SystemClock.elapsedRealtime() - this.startTime).append("\t")
            .append("mem:").append(this.fromMemory).append("\t")
            .append("disk:true\t-\t").append(fromCache);
        LrBackendLog.checkDebugThree();
        
        // The callback receives the final bitmap, possibly enlarged and transformed, with a null
        // error.
        this.callback.onImageLoaded(bitmap, null, this.title, this.width, this.height);
    }
}
