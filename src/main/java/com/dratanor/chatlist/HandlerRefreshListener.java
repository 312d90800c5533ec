package com.dratanor.chatlist;

import app.model.Account;
import app.model.AccountListener;

/**
 * Reacts on changes of the account.
 */
final class HandlerRefreshListener implements AccountListener {
	final ActionBarPresenter owner;

	HandlerRefreshListener(ActionBarPresenter actionBarPresenter) {
	    this.owner = actionBarPresenter;
    }


	/**
	 * Schedules a delayed refresh.
	 */
	@Override
	public final void onAccountChanged(Account old, Account account) {
		// Throttle task frequency.
		owner.handler.removeCallbacks(owner.refreshTask);
		// Removing before posting folds account changes within one second into a single
		// refreshTask run.
		owner.handler.postDelayed(owner.refreshTask, 1000L);
	}
}
