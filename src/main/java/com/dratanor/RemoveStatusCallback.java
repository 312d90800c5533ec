/*
 * Handles the confirmed favorite removal. A delivered result, local or remote, redraws the
 * overview list and calls the reload listener, each only when present; other statuses change
 * nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class RemoveStatusCallback implements ResultCallback {
  final RemoveConfirmListener parent;

  RemoveStatusCallback(RemoveConfirmListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    if(status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      if(parent.parent.adapter != null) {
        parent.parent.adapter.notifyDataSetChanged();
      }
      if(parent.parent.reloadListener != null) {
        parent.parent.reloadListener.onReload();
      }
    }
  }
}
