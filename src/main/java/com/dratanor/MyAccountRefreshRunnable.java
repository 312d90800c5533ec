/*
 * Wraps equalizeRowLabels on MyAccountFragment so that the call can be posted and run later.
 */
package com.dratanor;

final class MyAccountRefreshRunnable implements Runnable {
    final MyAccountFragment fragment;

    MyAccountRefreshRunnable(final MyAccountFragment myAccountFragment) {
        fragment = myAccountFragment;
    }

    @Override
    public final void run() {
        this.fragment.equalizeRowLabels();
    }
}
