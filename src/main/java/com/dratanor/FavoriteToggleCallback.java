package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Handles the direct follow toggle from the context menu; it behaves like RemoveFavoriteCallback2
 * without a confirmation step.
 */
final class FavoriteToggleCallback implements ResultCallback {
  final BaseListFragment fragment;

  FavoriteToggleCallback(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Object result, MessageStatus status, ApiException error, int resultCount) {
    // Failed or pending results change nothing.
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      if (fragment.adapter != null) {
        fragment.adapter.notifyDataSetChanged();
      }
      if (fragment.reloadListener != null) {
        fragment.reloadListener.onReload();
      }
    }
  }
}
