/*
 * LRU cache of bitmaps sized in bytes. It hands each bitmap to the AppFormats object only when the
 * whole cache is emptied through clear, not on ordinary eviction or replacement.
 */
package com.dratanor.prefs;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import app.user.AppFormats;

public final class BitmapCache extends LruCache {

	private AppFormats dispatcher;
	private boolean clearing;

	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object value, Object newValue) {
		final Bitmap bitmap = (Bitmap) value;
		if (bitmap != null && clearing) {
			dispatcher.evictBitmap(bitmap);
		}
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		final Bitmap bitmap = (Bitmap) value;
		// Each entry counts its pixel byte size, so maxSize is a byte budget.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) ? bitmap.getByteCount()
		        : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? bitmap.getAllocationByteCount()
		        : bitmap.getRowBytes() * bitmap.getHeight();
	}

	public BitmapCache(int maxSize, AppFormats dispatcher) {
		super(maxSize);
		this.dispatcher = dispatcher;
		clearing = false;
	}

	public final void clear() {
		// The flag is on only while evictAll runs, so entryRemoved forwards just these removals.
		clearing = true;
		evictAll();
		clearing = false;
	}
}
