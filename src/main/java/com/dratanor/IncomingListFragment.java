/*
 * A message list that loads everything for the current user over the whole Long time range and
 * never loads further pages. refreshData keeps a stored badge counter in line with its current
 * value and reports a change to the hosting activity.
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

public final class IncomingListFragment extends BaseListFragment {
  @Override
  public final boolean canLoadMore() {
    // The false value is passed as the load-more flag to the enqueue calls made in open and
    // loadMore.
    return false;
  }

  @Override
  public final HybridCondition createDataSource() {
    return PipelineFactory.buildTypeFivePipeline(Long.MIN_VALUE, Long.MAX_VALUE, getDispatcher().getCurrentUser());
  }

  @Override
  protected final void refreshData() {
    StatusChecker statusChecker = new StatusChecker(getDispatcher().getCurrentUser());
    BadgeCounts badgeCounts = statusChecker.counterSettings;

    int count1 = badgeCounts.getLiCount();
    int count2 = badgeCounts.getLiCurrent();
    // The badge is written only when the two counts differ. For example, a count of 3 and a
    // current value of 5 store "5" under S_CN_LI, save it through put(null), and set RESULT_OK on
    // the activity.
    if (count1 != count2) {
      ChatSession chatSession = badgeCounts.getEditor();

      chatSession.editor.put(new Event("S_CN_LI", String.valueOf(count2)));
      chatSession.put(null);
      getActivity().setResult(Activity.RESULT_OK, new Intent());
    }
  }
}
