/*
 * Builds its page loader as an AndCondition of a QuickCondition, a NotBlockedFilter for the
 * current account and a SentDateCondition. refreshData writes the current outgoing counter as the
 * seen counter only when the two differ, then reports RESULT_OK to the host activity. Load-more is
 * off, so that single loader supplies the whole list.
 */
package com.dratanor;

import app.model.Account;
import app.filter.Condition;
import app.filter.AndCondition;
import app.filter.HybridCondition;
import app.filter.criteria.NotBlockedFilter;
import app.filter.rule.QuickCondition;
import app.filter.rule.SentDateCondition;
import app.storage.Event;

import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ChatSession;
import com.dratanor.prefs.StatusChecker;

import android.content.Intent;

/**
 * Lists outgoing indicator entries and stores the current outgoing count as seen.
 */
public final class OutgoingIndicatorFragment extends NewsOverviewFragment {

    @Override
    public final boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public final HybridCondition createPageLoader() {
        Account account = getDispatcher().getCurrentUser();
        QuickCondition typeCondition = new QuickCondition(new byte[]{7});
        NotBlockedFilter notBlockedFilter = new NotBlockedFilter(account);
        AndCondition groupCondition;
        // the date condition is only added for a non-empty range
        if (Long.MIN_VALUE == Long.MAX_VALUE) {
            groupCondition = new AndCondition(new Condition[]{typeCondition, notBlockedFilter});
        } else {
            SentDateCondition dateCondition = new SentDateCondition(Long.MIN_VALUE, Long.MAX_VALUE);
            groupCondition = new AndCondition(new Condition[]{typeCondition, notBlockedFilter, dateCondition});
        }
        return groupCondition;
    }

    @Override
    protected final void refreshData() {
        Account account = getDispatcher().getCurrentUser();
        BadgeCounts counts = new StatusChecker(account).counterSettings;
        // Vo counters are read here, while IndicatorSettingFragment reads the Vi pair.
        int seenCount = counts.getVoCount();
        int currentCount = counts.getVoCurrent();
        // Nothing is written when the counts already match, so the activity result stays unset.
        if (seenCount != currentCount) {
            ChatSession session = counts.getEditor();
            session.editor.put(new Event("S_CN_VO", String.valueOf(currentCount)));
            session.put(null);
            // -1 is Activity.RESULT_OK, and the empty Intent carries no extras.
            getActivity().setResult(-1, new Intent());
        }
    }
}
