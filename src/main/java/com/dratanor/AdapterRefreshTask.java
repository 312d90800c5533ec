/*
 * Posted by AdapterRefreshCallback, it reaches the fragment through the callback and redraws the
 * post list. It does nothing while postListAdapter is still null.
 */
package com.dratanor;

final class AdapterRefreshTask implements Runnable {

    final AdapterRefreshCallback owner;

    AdapterRefreshTask(AdapterRefreshCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        if (owner.owner.postListAdapter != null) {
            owner.owner.postListAdapter.notifyDataSetChanged();
        }
    }
}
