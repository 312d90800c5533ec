/*
 * Defines the tab of new posts. resetContent replaces the inherited list of conditions with a
 * single worldwide distance filter and selects it. The constructor only passes its arguments on to
 * BasePostTab, which provides everything else.
 */
package com.dratanor.chatlist;

import android.graphics.Bitmap;
import android.location.Location;
import android.widget.RelativeLayout;

import com.dratanor.BaseFragment;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.StatusView;

import app.filter.criteria.WorldwideDistanceFilter;
import app.model.Account;
import app.model.Repository;

/**
 * The "new" posts list: one condition, posts from anywhere, newest first as the repository
 * delivers them.
 */
public final class NewPostList extends BasePostTab {

	public NewPostList(RelativeLayout layout, BaseFragment fragment, BackStackController backStackController,
			StatusView statusView, BlockHandler blockHandler, ActionListener actionListener, Bitmap placeholder,
			Location location, Repository repository, Account account, StatusChecker statusChecker,
			TabSlideManager callback) {
		super(layout, fragment, backStackController, statusView, blockHandler, actionListener, placeholder, location,
				repository, account, statusChecker, callback);
	}

	@Override
	protected final void resetContent() {
		// Clearing first keeps repeated resets from stacking filters, so index 0 always refers to
		// the worldwide filter.
		postTypes.clear();
		postTypes.add(new WorldwideDistanceFilter());
		setCurrentIndex(0);
	}
}
