package com.dratanor;

import app.filter.HybridCondition;
import app.model.Account;
import app.storage.Event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratanor.pipeline.PipelineFactory;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ChatSession;
import com.dratanor.prefs.StatusChecker;

/**
 * List of heart events for the current account.
 */
public class HeartsOverviewFragment extends BaseChatListFragment {

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        actionBar.setTitle(getString(StringRes.left_menu_subtitle_13), DrawableRes.lm_subi_hearts);
    }

    @Override
    public final HybridCondition createQuery() {
        // No time limit: covers everything from Long.MIN_VALUE to Long.MAX_VALUE.
        return PipelineFactory.buildTypeThreePipeline(Long.MIN_VALUE, Long.MAX_VALUE, getDispatcher().getCurrentUser());
    }

    @Override
    protected final void refreshData() {
        Account a;
        int total;
        int seen;
        BadgeCounts prefs;
        ChatSession e;

        a = getDispatcher().getCurrentUser();
        prefs = new StatusChecker(a).counterSettings;
        total = prefs.getHaCount();
        seen = prefs.getHaCurrent();

        // When the total differs from the seen count, the seen count is logged and committed, and
        // RESULT_OK tells the calling activity that counts changed.
        if (total != seen) {
            e = prefs.getEditor();
            e.editor.put(new Event("S_CN_HA", String.valueOf(seen)));
            e.put(null);

            getActivity().setResult(Activity.RESULT_OK, new Intent());
        }
    }
}
