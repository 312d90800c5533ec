/*
 * Receives the result of a livestream top load and posts the matching runnable to the fragment's
 * handler. A delivered status posts LivestreamTopLoadRunnable with the list. ERROR or NOT_RECEIVED
 * posts LivestreamTopErrorRunnable. Other statuses are ignored. The list is logged in debug
 * builds.
 */
package com.dratanor;

import android.util.Log;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class LivestreamTopLoadCallback implements ResultCallback {
  final LivestreamFragment fragment;

  LivestreamTopLoadCallback(LivestreamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Object result, MessageStatus status, ApiException error, int resultCount) {
    ArrayList list = (ArrayList) result;
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      if (BuildConfig.DEBUG) {
        StringBuilder sb = new StringBuilder();
        sb.append("addOnTopBorl.requestStatusUpdate() :: ");
        sb.append(list);
        Log.d(LivestreamFragment.TAG, sb.toString());
      }
      fragment.getHandler().post(new LivestreamTopLoadRunnable(this, list));
    } else if (status == MessageStatus.ERROR || status == MessageStatus.NOT_RECEIVED) {
      fragment.getHandler().post(new LivestreamTopErrorRunnable(this));
    }
  }
}
