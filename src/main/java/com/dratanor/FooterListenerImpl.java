/*
 * Passes the sort action chosen in the footer straight to the stream adapter's sortItems, and logs
 * the action value in debug builds.
 */
package com.dratanor;

import android.util.Log;

import com.dratanor.chatlist.FooterListener;

/**
 * Action listener to handle result from footer bar action selection
 */
final class FooterListenerImpl implements FooterListener {
  final LivestreamFragment fragment;

  FooterListenerImpl(LivestreamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSortChanged(int actionType) {
    if (BuildConfig.DEBUG) {
      Log.d(LivestreamFragment.TAG, "footerBarListener.onActionClick() :: " + actionType);
    }
    fragment.streamAdapter.sortItems(actionType);
  }
}
