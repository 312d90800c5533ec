/*
 * Handles the result of an unfollow confirmed in the dialog. On a delivered status it redraws the
 * adapter and calls the reload listener, and each step is skipped when its target is null.
 * Failures change nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class RemoveFavoriteCallback2 implements ResultCallback {
  final RemoveFavoriteClickListener listener;

  RemoveFavoriteCallback2(RemoveFavoriteClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onResult(Object result, MessageStatus status, ApiException error, int resultCount) {
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      if (listener.fragment.adapter != null) {
        listener.fragment.adapter.notifyDataSetChanged();
      }
      if (listener.fragment.reloadListener != null) {
        listener.fragment.reloadListener.onReload();
      }
    }
  }
}
