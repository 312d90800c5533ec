/*
 * Receives the result of a load-more page request and passes its status and message list to the
 * fragment's handler as a BottomBorderStatusTask.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class BottomBorderStatusCallback implements ResultCallback {
  final NewsOverviewFragment parent;

  BottomBorderStatusCallback(NewsOverviewFragment parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    ArrayList messageList = (ArrayList)data;

    // Once onDestroy has destroyed the adapter, nothing is posted for the dead list.
    if (!parent.adapter.isDestroyed()) {
      parent.getHandler().post(new BottomBorderStatusTask(this, status, messageList));
    }
  }
}
