/*
 * Background worker started by ImageLoader.create2. enqueue appends (key, bitmap) pairs under
 * queueLock and interrupts the thread, and run takes them in FIFO order, transforms each with
 * BitmapUtils.transform at 40.0F, stores the result in owner.diskCache and posts a
 * ListenerNotifier. When the queue is empty, the thread blocks until the next interrupt. shutdown
 * stops the loop and evicts any bitmaps still queued.
 */
package com.dratanor.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Processes queued bitmaps in the background and puts the results into the second cache.
 */
final class ScaledBitmapThread extends Thread {
    final ImageLoader owner;

    ScaledBitmapThread(ImageLoader provider) {
        super();
        owner = provider;

        // Field initializers run before this constructor body, so queueLock already exists here.
        synchronized (queueLock) {
            pendingJobs = new ArrayList<Pair>();
        }
    }

    private volatile boolean running = true;
    private final Object queueLock = new Object();
    private ArrayList pendingJobs;

    public final void run() {
        while (running) {
            Pair item = null;

            synchronized (queueLock) {
                if (pendingJobs.size() > 0) {
                    item = (Pair) pendingJobs.remove(0);
                }
            }

            // join on the thread itself cannot return while that thread runs, so it blocks until
            // enqueue or shutdown interrupts it.
            if (item == null) {
                // The queue was empty, wait until interrupted
                try {
                    ((Thread) this).join();
                } catch (InterruptedException e) {
                }
            } else if (owner.context != null) {
                Bitmap origBit = (Bitmap) item.second;
                Context c = owner.context;
                Bitmap newBit = BitmapUtils.transform(origBit, 40.0F);
                synchronized (owner.diskCache) {
                    if (owner.diskCache != null) {
                        owner.diskCache.put((String) item.first, newBit);
                    }
                }

                // Notify listeners
                owner.handler.post(new ListenerNotifier(owner));
            }
        }
    }

    public final void shutdown() {
        running = false;
        // The interrupt wakes a blocked join, so the loop sees that running is false and ends.
        interrupt();

        synchronized (queueLock) {
            // Evict all queued bitmaps
            for (Pair p : (ArrayList<Pair>)pendingJobs) {
                Bitmap bit = (Bitmap) p.second;
                if (bit != null) {
                    owner.dispatcher.evictBitmap(bit);
                }
            }
            // Clear queue
            pendingJobs.clear();
        }
    }

    public final void enqueue(String id, Bitmap b) {
        if (id == null) throw new NullPointerException("ID can't be null.");
        if (b == null) throw new NullPointerException("Bitmap can't be null.");

        synchronized (queueLock) {
            // After shutdown nothing is added, so no bitmap can be left in the queue without being
            // evicted.
            if (running) {
                pendingJobs.add(new Pair(id, b));
            }
        }

        interrupt();
    }
}
