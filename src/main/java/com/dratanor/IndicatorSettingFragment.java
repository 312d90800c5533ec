/*
 * Builds its data source from PipelineFactory.buildTypeSevenPipeline for the current account.
 * refreshData writes the current counter as the seen counter only when the two differ, and then
 * reports a result to the host activity. canLoadMore returns false, which turns off paging.
 */
package com.dratanor;

import app.model.Account;
import app.filter.HybridCondition;
import app.storage.Event;

import com.dratanor.pipeline.PipelineFactory;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ChatSession;
import com.dratanor.prefs.StatusChecker;

import android.content.Intent;

/**
 * Lists incoming indicator entries and stores the current incoming count as seen.
 */
public final class IndicatorSettingFragment extends BaseListFragment {

    @Override
    public final HybridCondition createDataSource() {
        // Long.MIN_VALUE to Long.MAX_VALUE spans every timestamp, so no entry is left out by time.
        return PipelineFactory.buildTypeSevenPipeline(Long.MIN_VALUE, Long.MAX_VALUE,
                getDispatcher().getCurrentUser());
    }

    @Override
    protected final void refreshData() {
        Account account = getDispatcher().getCurrentUser();
        BadgeCounts counts = new StatusChecker(account).counterSettings;
        int seenCount = counts.getViCount();
        int currentCount = counts.getViCurrent();
        // Equal counts mean nothing new, so nothing is written and the activity result stays
        // unset.
        if (seenCount != currentCount) {
            ChatSession session = counts.getEditor();
            session.editor.put(new Event("S_CN_VI", String.valueOf(currentCount)));
            session.put(null);
            // -1 is Activity.RESULT_OK, which tells the caller that the stored count changed.
            getActivity().setResult(-1, new Intent());
        }
    }

    @Override
    public final boolean canLoadMore() {
        return false;
    }
}
