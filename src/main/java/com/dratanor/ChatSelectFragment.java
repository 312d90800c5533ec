/*
 * List fragment whose data source is a session pipeline for the current user. On refreshData it
 * compares two badge counts from the user's StatusChecker and, when they differ, stores the
 * current one as an event, calls put(null) on the session and sets RESULT_OK with an empty intent
 * on the activity.
 */
package com.dratanor;

import app.model.Account;
import app.filter.HybridCondition;
import app.storage.Event;

import com.dratanor.pipeline.PipelineFactory;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ChatSession;
import com.dratanor.prefs.StatusChecker;

import android.app.Activity;
import android.content.Intent;

public final class ChatSelectFragment extends BaseListFragment {
	@Override
	public final HybridCondition createDataSource() {
        // Long.MIN_VALUE to Long.MAX_VALUE puts no bound on the range.
        return PipelineFactory.buildSessionPipelineAlt(Long.MIN_VALUE, Long.MAX_VALUE, getDispatcher().getCurrentUser());
    }

	@Override
	protected final void refreshData() {
        Account user = getDispatcher().getCurrentUser();
        StatusChecker status = new StatusChecker(user);
        BadgeCounts counts = status.counterSettings;
        int fold0 = counts.getFoCount();
        int nextFold0 = counts.getFoCurrent();
        // Equal counts leave the stored value and the activity result untouched; with 3 and 5 the
        // string "5" is stored.
        if (fold0 != nextFold0) {
            ChatSession session = counts.getEditor();
            session.editor.put(new Event("S_CN_FO", String.valueOf(nextFold0)));
            session.put(null);
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }
}
