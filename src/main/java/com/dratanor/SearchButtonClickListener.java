/*
 * Handles the save footer click. It sends the filter choices, schedules live updates to stop one
 * second later, and then leaves the screen with a back press.
 */
package com.dratanor;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
    final SearchFilterFragment fragment;

    SearchButtonClickListener(SearchFilterFragment searchFilterFragment) {
        this.fragment = searchFilterFragment;
    }

    @Override
    public final void onClick(View view) {
        // Unless every row has a choice the click does nothing, so the screen stays open.
        if (view == this.fragment.saveFooterButton && this.fragment.filterAdapter.allSelected()) {
            this.fragment.filterAdapter.trySend();
            LocationActivity hostActivity = (LocationActivity) this.fragment.getActivity();
            // The activity is captured before onBackPressed, so the delayed runnable still holds
            // it after the screen closes.
            this.fragment.getHandler().postDelayed(new ActivityCloseRunnable(this, hostActivity), 1000);
            this.fragment.getActivity().onBackPressed();
        }
    }
}
