/*
 * Reacts to the result of a follow toggle started from the news overview's context menu by
 * redrawing the list and asking the reload listener to reload.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ActionStatusCallback implements ResultCallback {
  final NewsOverviewFragment parent;

  ActionStatusCallback(NewsOverviewFragment parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    // Only a delivered result, local or remote, triggers this; ERROR and other statuses leave
    // everything untouched.
    if(status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      if(parent.adapter != null) {
        parent.adapter.notifyDataSetChanged();
      }
      if(parent.reloadListener != null) {
        parent.reloadListener.onReload();
      }
    }
  }
}
