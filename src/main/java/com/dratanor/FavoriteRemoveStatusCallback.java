/*
 * Refreshes the profile after the confirmed favorite removal only when the result is DELIVERED and
 * the fragment is visible; a locally delivered result, an error or a hidden fragment skip it.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class FavoriteRemoveStatusCallback implements ResultCallback {
  final FavoriteRemoveConfirmListener parent;

  FavoriteRemoveStatusCallback(FavoriteRemoveConfirmListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    if(status == MessageStatus.DELIVERED && parent.parent.fragment.isVisible()) {
      parent.parent.fragment.refresh();
    }
  }
}
