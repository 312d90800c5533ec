/*
 * Callback stored in BaseListFragment2 through setReloadListener, with a single onReload method.
 */
package com.dratanor;

public interface ReloadListener {
	void onReload();
}
