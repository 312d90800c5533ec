/*
 * Runnable that redraws the profile's news list when run, and does nothing while newsAdapter is
 * still null.
 */
package com.dratanor;

final class ProfileAdapterNotifyTask implements Runnable {

    final OthersProfileFragment fragment;

    ProfileAdapterNotifyTask(OthersProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.newsAdapter != null) {
            fragment.newsAdapter.notifyDataSetChanged();
        }
    }
}
