/*
 * A news overview list that loads everything for the current user over the whole Long time range
 * with load-more turned off. refreshData syncs the stored outgoing badge counter and reports a
 * change to the hosting activity.
 */
package com.dratanor;

import android.app.Activity;
import android.content.Intent;

import app.filter.HybridCondition;
import app.storage.Event;
import com.dratanor.pipeline.PipelineFactory;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ChatSession;
import com.dratanor.prefs.StatusChecker;

public final class OutgoingListFragment extends NewsOverviewFragment {
  @Override
  public final boolean isLoadMoreEnabled() {
    return false;
  }

  @Override
  public final HybridCondition createPageLoader() {
    return PipelineFactory.buildTypeFivePipeline(Long.MIN_VALUE, Long.MAX_VALUE, getDispatcher().getCurrentUser());
  }

  @Override
  protected final void refreshData() {
    StatusChecker statusChecker = new StatusChecker(getDispatcher().getCurrentUser());
    BadgeCounts badgeCounts = statusChecker.counterSettings;

    int count1 = badgeCounts.getLoCount();
    int count2 = badgeCounts.getLoCurrent();
    // The badge is written only when the two counts differ. For example, a count of 2 and a
    // current value of 4 store "4" under S_CN_LO, save it through put(null), and set RESULT_OK on
    // the activity.
    if (count1 != count2) {
      ChatSession chatSession = badgeCounts.getEditor();

      chatSession.editor.put(new Event("S_CN_LO", String.valueOf(count2)));
      chatSession.put(null);
      getActivity().setResult(Activity.RESULT_OK, new Intent());
    }
  }
}
