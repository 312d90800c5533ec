/*
 * Receives the result of a livestream bottom load and posts the matching runnable to the
 * fragment's handler. A delivered status posts LivestreamBottomLoadRunnable with the list. ERROR
 * or NOT_RECEIVED posts LivestreamBottomErrorRunnable. For any other status nothing is posted, and
 * the footer bar keeps its state. The list is logged in debug builds.
 */
package com.dratanor;

import android.util.Log;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class LivestreamBottomLoadCallback implements ResultCallback {
  final LivestreamFragment fragment;

  LivestreamBottomLoadCallback(LivestreamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Object result, MessageStatus status, ApiException error, int resultCount) {
    ArrayList list = (ArrayList) result;
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      if (BuildConfig.DEBUG) {
        StringBuilder sb = new StringBuilder();
        sb.append("addToBottomBorl.requestStatusUpdate() :: ");
        sb.append(list);
        Log.d(LivestreamFragment.TAG, sb.toString());
      }
      fragment.getHandler().post(new LivestreamBottomLoadRunnable(this, list));
    } else if (status == MessageStatus.ERROR || status == MessageStatus.NOT_RECEIVED) {
      fragment.getHandler().post(new LivestreamBottomErrorRunnable(this));
    }
  }
}
