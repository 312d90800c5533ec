/*
 * Scroll listener that requests more favorites once the last row is in view and scrolling stops.
 * onScroll records whether the bottom is visible, and onScrollStateChanged acts on that flag.
 */
package com.dratanor;

import android.widget.AbsListView;

import com.dratanor.pipeline.PipelineFactory;

final class EndlessScrollListener2 implements AbsListView.OnScrollListener {
    final RightMenuFragment fragment;
    private boolean atBottom;

    EndlessScrollListener2(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // State 0 is SCROLL_STATE_IDLE. No request is made while there is no subscription.
        if (this.atBottom && i == 0 && this.fragment.favoritesSubscription != null) {
            this.fragment.favoritesSubscription.enqueueChatMessage(PipelineFactory.buildSessionPipeline(-1, -1, this.fragment.cubo), this.fragment.favoritesAdapter.getCount(), 40, false, true, true, this.fragment.favoritesListener);
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // For example, first 30 plus 10 visible equals 40 total, so the end is in view. An empty
        // list never counts.
        if (i + i2 == i3 && i3 > 0) {
            this.atBottom = true;
        } else {
            this.atBottom = false;
        }
    }
}
