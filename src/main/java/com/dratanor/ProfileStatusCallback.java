package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class ProfileStatusCallback implements ResultCallback {
  final OthersProfileFragment fragment;

  ProfileStatusCallback(OthersProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    ArrayList items = (ArrayList)data;

    // An error posts no items but still ends the load through onNewsLoaded; a pending report
    // posts nothing.
    if(status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      fragment.getHandler().post(new ProfileStatusUpdateTask(this, items));
    } else if(status == MessageStatus.ERROR) {
      fragment.getHandler().post(new ProfileStatusUpdateTask(this, null));
    }
  }
}
