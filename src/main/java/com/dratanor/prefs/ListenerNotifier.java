/*
 * Posted to owner.handler after each cache insertion; it calls onImageReady on every registered
 * listener whose weak reference still resolves and skips those already collected.
 */
package com.dratanor.prefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Notifies image listeners when a new one is ready.
 */
final class ListenerNotifier implements Runnable {
    final ImageLoader owner;
    ListenerNotifier(ImageLoader provider) {
        owner = provider;
    }

    @Override
    public final void run() {
        for (WeakReference ref : (ArrayList<WeakReference>) owner.listeners) {
            AdapterListener ln = (AdapterListener) ref.get();
            if (ln != null) ln.onImageReady();
        }
    }
}
