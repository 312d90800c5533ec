package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

/**
 * Hands the loaded posts of the shown profile over to the UI thread
 */
final class ProfileListCallback implements ResultCallback {
  final OthersProfileFragment fragment;

  ProfileListCallback(OthersProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Object data, MessageStatus status, ApiException exception, int requestId) {
    // A null result is passed on as is; the posted task skips the adapters but still reports the
    // load as finished.
    ArrayList items = (ArrayList)data;
    // Adapters may only be touched on the UI thread, so the items are handed over through the
    // handler.
    fragment.getHandler().post(new ProfileListUpdateTask(this, items));
  }
}
