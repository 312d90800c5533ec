package com.dratanor;

import app.model.Account;
import app.filter.Condition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;
import app.filter.criteria.NotBlockedFilter;
import app.filter.rule.QuickCondition;
import app.filter.rule.SentDateCondition;
import app.core.shared.model.event.Event;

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
        Account account = getClient().getAccount();
        // Type byte 7 selects the entries listed here.
        QuickCondition typeCondition = new QuickCondition(new byte[]{7});
        NotBlockedFilter notBlockedFilter = new NotBlockedFilter(account);
        GroupCondition groupCondition;
        // the date condition is only added for a non-empty range
        if (Long.MIN_VALUE == Long.MAX_VALUE) {
            groupCondition = new GroupCondition(new Condition[]{typeCondition, notBlockedFilter});
        } else {
            // The full long range lets every sent date pass.
            SentDateCondition dateCondition = new SentDateCondition(Long.MIN_VALUE, Long.MAX_VALUE);
            groupCondition = new GroupCondition(new Condition[]{typeCondition, notBlockedFilter, dateCondition});
        }
        return groupCondition;
    }

    @Override
    protected final void markItemsSeen() {
        Account account = getClient().getAccount();
        BadgeCounts counts = new StatusChecker(account).badgeCounts;
        int seenCount = counts.getSeenOutgoingCount();
        int currentCount = counts.getOutgoingCount();
        // As with incoming entries, an unchanged count writes nothing and sets no result.
        if (seenCount != currentCount) {
            ChatSession session = counts.edit();
            // The current outgoing count is stored as seen under key S_CN_VO.
            session.changes.add(new Event("S_CN_VO", String.valueOf(currentCount)));
            session.commit(null);
            // RESULT_OK tells the caller that the outgoing seen count changed.
            getActivity().setResult(-1, new Intent());
        }
    }
}
