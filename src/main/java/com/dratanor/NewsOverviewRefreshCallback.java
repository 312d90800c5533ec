/*
 * Shared result callback for block and report requests from the news overview. A delivered result,
 * local or remote, posts a NewsOverviewNotifyTask so the list redraws on the handler; errors post
 * nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class NewsOverviewRefreshCallback implements ResultCallback {
  final NewsOverviewFragment parent;

  NewsOverviewRefreshCallback(NewsOverviewFragment parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      parent.getHandler().post(new NewsOverviewNotifyTask(this));
    }
  }
}
