/*
 * Tells the given pager adapter its data changed, so all of its pages are rebuilt.
 */
package com.dratanor;

final class NotifyAdapterTask implements Runnable {

	final PagerAdapter adapter;
	
	NotifyAdapterTask(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.notifyDataSetChanged();
	}
}
