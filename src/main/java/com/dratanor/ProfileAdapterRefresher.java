/*
 * Listens for store changes and posts an AdapterRefreshTask2 to the fragment's handler, so both
 * profile adapters redraw on that thread.
 */
package com.dratanor;

import app.model.Listener;

final class ProfileAdapterRefresher implements Listener {
  final OthersProfileFragment fragment;

  ProfileAdapterRefresher(OthersProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onStoreChanged() {
    fragment.getHandler().post(new AdapterRefreshTask2(this));
  }
}
