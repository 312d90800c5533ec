/*
 * Refreshes the profile after an unconfirmed favorite toggle when the result is DELIVERED and the
 * fragment is visible; DELIVERED_FROM_LOCAL and errors cause no refresh.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ProfileRefreshStatusCallback implements ResultCallback {
  final ProfileActionListener parent;

  ProfileRefreshStatusCallback(ProfileActionListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    if (status == MessageStatus.DELIVERED && parent.fragment.isVisible()) {
      parent.fragment.refresh();
    }
  }
}
