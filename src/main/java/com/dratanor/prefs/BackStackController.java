/*
 * Decides whether a back action is absorbed by spending one unit of a daily allowance kept in the
 * shared history settings, or is passed on to a subclass handler. goBack spends a quick, while
 * goBackOrHandleRoot and goBackOrHandle spend a chat through popHistory. When history is null or
 * the count is zero, handleRootBack or handleRootBackWith decides instead.
 */
package com.dratanor.prefs;

public abstract class BackStackController {

	public AppSettings history;

	public final boolean goBack() {
		boolean consumed = false;
		if (history != null) {
			// The daily reset runs before the count is read, so the count checked here already
			// reflects that reset.
			history.resetFreeStuffIfNewDay();
			int freeQuicksLeft = history.getFreeQuicksLeft();
			if (freeQuicksLeft > 0) {
				history.setFreeQuicksLeft(freeQuicksLeft - 1);
				consumed = true;
			}
		}
		if (!consumed) {
			consumed = handleRootBack();
		}
		return consumed;
	}

	public final boolean goBackOrHandleRoot() {
		boolean consumed = popHistory();
		if (!consumed) {
			consumed = handleRootBack();
		}
		return consumed;
	}

	public final boolean goBackOrHandle(boolean isEulaAccepted) {
		boolean consumed = popHistory();
		if (!consumed) {
			consumed = handleRootBackWith(isEulaAccepted);
		}
		return consumed;
	}

	private boolean popHistory() {
		boolean consumed = false;
		if (history != null) {
			history.resetFreeStuffIfNewDay();
			int freeChatsLeft = history.getFreeChatsLeft();
			if (freeChatsLeft > 0) {
				history.setFreeChatsLeft(freeChatsLeft - 1);
				consumed = true;
			}
		}
		return consumed;
	}

	public abstract boolean handleRootBack();

	public abstract boolean handleRootBackWith(boolean isEulaAccepted);
}
