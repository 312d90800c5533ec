package com.dratanor;

import android.app.Activity;
import android.content.Intent;

import app.filter.HybridCondition;
import app.core.client.user.event.Event;
import com.dratanor.pipeline.PipelineFactory;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ChatSession;
import com.dratanor.prefs.StatusChecker;

public final class IncomingListFragment extends BaseListFragment {
  @Override
  public final boolean canLoadMore() {
    return false;
  }

  @Override
  public final HybridCondition createDataSource() {
    // Loads across the whole time range from Long.MIN_VALUE to Long.MAX_VALUE.
    return PipelineFactory.buildTypeFivePipeline(Long.MIN_VALUE, Long.MAX_VALUE, getDispatcher().getAccount());
  }

  @Override
  protected final void refreshData() {
    StatusChecker statusChecker = new StatusChecker(getDispatcher().getAccount());
    BadgeCounts badgeCounts = statusChecker.badgeCounts;

    int count1 = badgeCounts.getOldLiveCount();
    int count2 = badgeCounts.getNewLiveCount();
    // The badge counts differ only when something changed, so the event, sync and RESULT_OK happen
    // only then.
    if (count1 != count2) {
      ChatSession chatSession = badgeCounts.getChatSession();

      // The new count goes out as a string payload of the event.
      chatSession.events.publish(new Event("S_CN_LI", String.valueOf(count2)));
      chatSession.sync(null);
      // RESULT_OK tells the calling activity that the counts changed.
      getActivity().setResult(Activity.RESULT_OK, new Intent());
    }
  }
}
