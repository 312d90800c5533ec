/*
 * Switches the visible post list when the tab bar changes selection; indices other than 0 and 1
 * are ignored.
 */
package com.dratanor;

import android.view.View;

import com.dratanor.chatlist.TabSelectionListener;

final class TabChangeListener2 implements TabSelectionListener {
	final PostsFragment fragment;
	/**
	 * Set on the first switch to tab 1 and never reset, so the delayed redraw runs once per
	 * listener.
	 */
	private boolean delayedPostScheduled;
	 
	TabChangeListener2(PostsFragment fragment) {
		this.fragment = fragment;
		delayedPostScheduled = false;
	}
	
	// tab 0 shows the around-you posts, tab 1 the new posts
	@Override public final void onTabSelected(int whichTab) {
		if (whichTab == 0) {
			fragment.tabController.switchTo(fragment.postsTab, fragment.cubo.isLoggedIn());
			fragment.postsTabLayout.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the hidden list laid out, unlike the GONE used for the initial
			// state.
			fragment.newPostsTabLayout.setVisibility(View.INVISIBLE);
		} else if (whichTab == 1) {
			fragment.tabController.switchTo(fragment.newPostsTab, fragment.cubo.isLoggedIn());
			fragment.postsTabLayout.setVisibility(View.INVISIBLE);
			fragment.newPostsTabLayout.setVisibility(View.VISIBLE);
			if (!delayedPostScheduled) {
				delayedPostScheduled = true;
				fragment.getHandler().postDelayed(new ShowPostsRunnable(this), 150);
			}
		}
	}
}
