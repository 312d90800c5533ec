/*
 * Starts a fresh first users list. It registers the current filter condition, empties the adapter,
 * then asks dataRequester for a list whose answer goes to FirstUsersListCallback.
 */
package com.dratanor;

final class RequestFirstListRunnable implements Runnable {

    final MatchGameFragment fragment;

    RequestFirstListRunnable(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.requestUsersWithFilters();
        fragment.usersAdapter.clear();
        if (fragment.dataRequester != null) {
            fragment.dataRequester.countFor(10, fragment.firstListCallback);
        } else if (fragment.isVisible()) {
            // Without a requester it retries every 1000 ms, but only while the fragment is
            // visible.
            fragment.delayRequestNewUsersList(1000);
        }
    }
}
