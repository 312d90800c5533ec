/*
 * Redraws the news overview list on the handler thread after a delivered block or report, if the
 * adapter exists.
 */
package com.dratanor;

final class NewsOverviewNotifyTask implements Runnable {
  final NewsOverviewRefreshCallback parent;

  NewsOverviewNotifyTask(NewsOverviewRefreshCallback parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    if(parent.parent.adapter != null) {
      parent.parent.adapter.notifyDataSetChanged();
    }
  }
}
