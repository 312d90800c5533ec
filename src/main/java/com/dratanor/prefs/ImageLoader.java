package com.dratanor.prefs;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import app.model.ImageCallback;
import app.shape.CircleShape;
import app.shape.RoundRectShape;
import app.user.AppFormats;
import app.user.util.ImageListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handles image caching for the application.
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getName();

    /**
     * memoryLock guards memoryCache and pendingMemory. The three memory callbacks also take it.
     */
    final Object memoryLock;
    /**
     * Guards diskCache and pendingDisk while they are read or cleared.
     */
    private final Object diskLock;
    BitmapCache memoryCache;
    BitmapCache diskCache;

    volatile Context context;
    AppFormats dispatcher;
    Handler handler;
    /**
     * Starts true, so every getter returns null and listeners are refused until create2 is called.
     */
    boolean destroyed;
    /**
     * Holds WeakReferences to AdapterListener, so registering does not keep a listener alive.
     */
    ArrayList listeners;
    ScaledBitmapThread loaderThread;

    private ArrayList pendingMemory;
    private ArrayList pendingDisk;

    private ImageCallback memoryCallback = new PrimaryImageCallback(this);
    private ImageCallback typedCallback = new SecondaryImageCallback(this);
    private ImageCallback scaleCallback = new TertiaryImageCallback(this);
    private ImageCallback diskCallback = new DiskCacheCallback(this);

    public ImageLoader(Context c, AppFormats d, Handler h) {
        if (d == null) throw new NullPointerException("LRRequestDispatcher can't be null.");

        dispatcher = d;
        handler = h;

        destroyed = true;
        listeners = new ArrayList(10);
        memoryLock = new Object();
        diskLock = new Object();

        // The large memory class is in megabytes. It is used whether or not a large heap is
        // requested.
        int largeMemoryClass = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();

        // A quarter of the large memory class, in bytes, for each cache
        int allowedMemory = Math.round(largeMemoryClass * 0.5f / 2) * (1024 * 1024);

        // With a large memory class of 256, round(256 * 0.5 / 2) = 64, so each cache gets 64 MiB
        // (67,108,864 bytes). Together the two caches take half the class.
        memoryCache = new BitmapCache(allowedMemory, d);
        pendingMemory = new ArrayList();
        diskCache = new BitmapCache(allowedMemory, d);
        pendingDisk = new ArrayList();
    }

    /**
     * Does nothing unless the loader is destroyed. A fresh loader, or one after destroy(), gets
     * the new context and a new loader thread.
     */
    public final void create2(Context c) {
        if (!destroyed) return;

        context = c;
        destroyed = false;

        loaderThread = new ScaledBitmapThread(this);
        loaderThread.start();
    }

    public final void destroy() {
        // Set before anything else, so callbacks arriving during teardown evict their bitmaps
        // instead of caching them.
        destroyed = true;
        context = null;

        // Shutdown evicts the bitmaps still queued on the thread. A later create2 starts a new
        // thread.
        if (loaderThread != null) loaderThread.shutdown();

        synchronized(memoryLock) {
            memoryCache.clear();
            pendingMemory.clear();
        }

        synchronized (diskLock) {
            diskCache.clear();
            pendingDisk.clear();
        }
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Requests a bitmap of type 1.
     * @see #getBitmapOfType
     */
    public final Bitmap getBitmap(CharSequence url, int width, int height) {
        return getBitmapOfType(url, width, height, 1);
    }

    /**
     * Tries to get a bitmap of the desired type from the memory cache. If the image is not found, requests it
     * from the dispatcher; listeners are notified once it has been cached.
     *
     * @param url Image URL.
     * @param desiredType 1, 2 or 3; selects the dispatcher request and callback.
     * @return Bitmap if it was in the memory cache, otherwise null.
     */
    public final Bitmap getBitmapOfType(CharSequence url, int width, int height, int desiredType) {
        if (destroyed) {
            return null;
        } else if (!isValidUrl(url)) {
            return null;
        }

        Bitmap bitmap;
        // The key includes size and type, so the same URL at another size or type is cached and
        // requested separately.
        String ident = buildKey(url, width, height, desiredType);

        // The lookup and the request happen under one lock, so concurrent callers for the same key
        // send a single request.
        synchronized (memoryLock) {
            bitmap = (Bitmap) memoryCache.get(ident);

            if (bitmap != null) {
                // Make sure it isn't in the pending list
                pendingMemory.remove(ident);
            } else if(!pendingMemory.contains(ident)) {
                // Only add to pending if it isn't already in it
                pendingMemory.add(ident);

                // Determine which listener to use
                if (desiredType == 3) {
                    dispatcher.getImageAsync(url, width, height, new CircleShape(), scaleCallback);
                } else if (desiredType == 2) {
                    dispatcher.getImageAsync(url, width, height, new RoundRectShape(), typedCallback);
                } else {
                    // Any desiredType other than 2 or 3 takes this branch.
                    dispatcher.loadImage(url, width, height, memoryCallback);
                }
            }
        }

      return bitmap;
    }

    /**
     * Tries to get the processed bitmap from the second cache. If the image is not found, requests it
     * from the dispatcher; it is processed on the loader thread and listeners are notified once it has been cached.
     *
     * @param url Image URL.
     * @return Bitmap if it was in the second cache, otherwise null.
     */
    public final Bitmap getDiskBitmap(CharSequence url, int width, int height) {
        if (destroyed) {
            return null;
        } else if(!isValidUrl(url)) {
            return null;
        }

        Bitmap bitmap;
        // Always type 1. This cache is separate from memoryCache, so an equal key there does not
        // collide.
        String ident = buildKey(url, width, height, 1);

        synchronized (diskLock) {
            bitmap = (Bitmap) diskCache.get(ident);

            if (bitmap != null) {
                // Make sure it isn't in the pending list
                pendingDisk.remove(ident);
            } else if (!pendingDisk.contains(ident)) {
                // Only add to pending if it isn't already in it
                pendingDisk.add(ident);

                // diskCallback queues the result on the loader thread. It is cached only after
                // processing.
                dispatcher.loadImage(url, width, height, diskCallback);
            }
        }

        return bitmap;
    }

    /**
     * Adds a listener to be notified when a new image is ready.
     */
    public final void addListener(AdapterListener l) {
        // Listeners added while destroyed are dropped. Removal works at any time.
        if (destroyed) {
            return;
        }
        ImageListUtils.addReferenceIfAbsent(new WeakReference(l), listeners);
    }

    /**
     * Removes a listener from being notified when a new image is ready.
     */
    public final void removeListener(AdapterListener l) {
        ImageListUtils.removeFromList(l, listeners);
    }

    static String buildKey(CharSequence id, int width, int height, int type) {
        StringBuilder sb = new StringBuilder(id.length() + 8);
        return sb.append(id).append('-').append(width).append('x').append(height).append("-type").append(type).toString();
    }

    /**
     * Accepts only non-empty text that parses to a URI with a host, so a relative path such as
     * "a.jpg" is rejected.
     */
    private static boolean isValidUrl(CharSequence id) {
        if (id != null && id.length() > 0) {
            Uri parsed = Uri.parse(id.toString());
            if (parsed != null && parsed.getHost() != null) return true;
        }
        return false;
    }

}
