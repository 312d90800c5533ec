/*
 * Shared by the block and report dialogs. When a request is delivered from the server or from
 * local data, it posts NotifyAdapterRunnable to the handler. Errors and other statuses are
 * ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class RefreshOnDeliveredCallback implements ResultCallback {
  final BaseListFragment fragment;

  RefreshOnDeliveredCallback(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Object result, MessageStatus status, ApiException error, int resultCount) {
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      fragment.getHandler().post(new NotifyAdapterRunnable(this));
    }
  }
}
