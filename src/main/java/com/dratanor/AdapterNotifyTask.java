/*
 * Runnable that redraws the fragment's photo grid when run, and does nothing while
 * photoGridAdapter is still null.
 */
package com.dratanor;

final class AdapterNotifyTask implements Runnable {

    final MainTabsFragment owner;

    AdapterNotifyTask(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void run() {
        if (owner.photoGridAdapter != null) {
            owner.photoGridAdapter.notifyDataSetChanged();
        }
    }
}
