/*
 * Loads the next page of members when a list scroll comes to rest at its end. onScroll records
 * whether the last item is visible. Once the list is idle, onScrollStateChanged asks the paging
 * session for 20 items starting at the adapter's count, under a negated NotBlockedFilter and DESC
 * order.
 */
package com.dratanor;

import app.filter.NotCondition;
import app.filter.criteria.NotBlockedFilter;
import app.sort.SortDirection;
import app.sort.SortOrder;

import android.widget.AbsListView;

final class EndlessScrollListener implements AbsListView.OnScrollListener {

	private boolean scrolledToEnd;
	final BlockedMembersFragment fragment;

	EndlessScrollListener(BlockedMembersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first 30 plus visible 10 equals total 40, which marks the end; an empty list
		// with total 0 never does.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
			scrolledToEnd = true;
		} else {
			scrolledToEnd = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrolledToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			NotBlockedFilter criteria = new NotBlockedFilter(fragment.cubo);
			NotCondition not = new NotCondition(criteria);
			fragment.pagingSession.loadItems(not, new SortOrder[] {new SortOrder(SortDirection.DESC)}, fragment.membersAdapter.getCount(), 20, fragment.refreshCallback);
		}
	}
}
