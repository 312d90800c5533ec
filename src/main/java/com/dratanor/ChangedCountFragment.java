/*
 * Keeps a stored counter in step with the current value and loads sessions for the current user.
 * On refresh it compares the saved count with the current one, and when they differ it saves the
 * current value and sets the host activity's result to OK.
 */
package com.dratanor;

import app.model.Account;
import app.filter.HybridCondition;
import app.storage.Event;

import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ChatSession;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.pipeline.PipelineFactory;

import android.app.Activity;
import android.content.Intent;

/**
 * The Class ChangedCountFragment.
 */
public final class ChangedCountFragment extends NewsOverviewFragment {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratanor.BaseListFragment2#refreshData()
	 */
	@Override
	protected final void refreshData() {
		Account account = getDispatcher().getCurrentUser();
		BadgeCounts badgeCounts = new StatusChecker(account).counterSettings;
		int oldCount = badgeCounts.getFaCount();
		int currentCount = badgeCounts.getFaCurrent();
		// Only a changed count is written, so an unchanged count leaves the activity result as it
		// was.
		if (oldCount != currentCount) {
			ChatSession editor2 = badgeCounts.getEditor();
			editor2.editor.put(new Event("S_CN_FA", String.valueOf(currentCount)));
			editor2.put(null);
			getActivity().setResult(Activity.RESULT_OK, new Intent());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratanor.NewsOverviewFragment#createPageLoader()
	 */
	@Override
	public final HybridCondition createPageLoader() {
		// Long.MIN_VALUE to Long.MAX_VALUE puts no bound on either end of the range.
		return PipelineFactory.buildSessionPipeline(Long.MIN_VALUE,
				Long.MAX_VALUE, this.getDispatcher().getCurrentUser());
	}
}
