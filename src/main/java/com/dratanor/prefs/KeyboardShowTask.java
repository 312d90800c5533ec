/*
 * Runnable that calls toggleSoftInput on the given InputMethodManager when run, showing the soft
 * keyboard if it is hidden and hiding it if it is shown.
 */
package com.dratanor.prefs;

import android.view.inputmethod.InputMethodManager;

final class KeyboardShowTask implements Runnable {

	private final InputMethodManager inputMethodManager;

	KeyboardShowTask(InputMethodManager inputMethodManager) {
		this.inputMethodManager = inputMethodManager;
	}

	public final void run() {
		// 2 -> InputMethodManager.HIDE_NOT_ALWAYS
		inputMethodManager.toggleSoftInput(0, 2);
	}
}
