/*
 * Receives the first-page result requested by open and posts it, with its status, to the handler
 * as a TopBorderStatusTask.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class TopBorderStatusCallback implements ResultCallback {
  final NewsOverviewFragment parent;

  TopBorderStatusCallback(NewsOverviewFragment parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    ArrayList messageList = (ArrayList)data;

    // Once onDestroy has destroyed the adapter, nothing is posted.
    if (!parent.adapter.isDestroyed()) {
      parent.getHandler().post(new TopBorderStatusTask(this, status, messageList));
    }
  }
}
