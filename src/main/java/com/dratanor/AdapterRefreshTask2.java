/*
 * Runs on the profile fragment's handler after a store change and redraws both the posts and the
 * news adapters, skipping any that is not yet created.
 */
package com.dratanor;

final class AdapterRefreshTask2 implements Runnable {
  final ProfileAdapterRefresher parent;

  AdapterRefreshTask2(ProfileAdapterRefresher parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    if (parent.fragment.postsAdapter != null) {
      parent.fragment.postsAdapter.notifyDataSetChanged();
    }
    if (parent.fragment.newsAdapter != null) {
      parent.fragment.newsAdapter.notifyDataSetChanged();
    }
  }
}
