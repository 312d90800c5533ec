/*
 * Receives the result of a loadMore request. It logs the status and list in debug builds and posts
 * a BottomLoadRunnable to the fragment's handler so that the rows change on that thread.
 */
package com.dratanor;

import android.util.Log;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class BottomLoadCallback implements ResultCallback {
  final BaseListFragment fragment;

  BottomLoadCallback(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Object result, MessageStatus status, ApiException error, int resultCount) {
    ArrayList response = (ArrayList) result;
    if (BuildConfig.DEBUG) {
      StringBuilder sb = new StringBuilder();
      sb.append("addToBottomBorl.requestStatusUpdate() :: ");
      sb.append(status);
      sb.append(", ");
      sb.append(response);
      Log.d(BaseListFragment.TAG, sb.toString());
    }

    // Once onDestroy has destroyed the adapter, a late result is dropped and nothing is posted.
    if (!fragment.adapter.isDestroyed()) {
      fragment.getHandler().post(new BottomLoadRunnable(this, status, response));
    }
  }
}
