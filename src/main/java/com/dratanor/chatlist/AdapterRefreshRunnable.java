/*
 * Runnable that calls the adapter's onImageReady when run, so it can be posted through a Handler.
 */
package com.dratanor.chatlist;

final class AdapterRefreshRunnable implements Runnable {

	final RightMenuAdapter adapter;

	AdapterRefreshRunnable(final RightMenuAdapter rightmenuadapter) {
		adapter = rightmenuadapter;
	}

	@Override
	public final void run() {
		adapter.onImageReady();
	}
}
