package com.dratanor.prefs;

import android.graphics.Bitmap;
import android.os.Build;

import app.user.AppFormats;

public final class BitmapCache extends android.support.v4.c.f {

	private AppFormats dispatcher;
	private boolean clearing;

	@Override
	protected final void c(Object key, Object value) {
		final Bitmap bitmap = (Bitmap) value;
		if (bitmap != null && clearing) {
			dispatcher.recycleBitmap(bitmap);
		}
	}

	@Override
	protected final int d(Object value) {
		final Bitmap bitmap = (Bitmap) value;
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
		clearing = true;
		evictAll();
		clearing = false;
	}
}
