/*
 * Runnable that shows the user once the tab widget has a positive bottom, meaning it has been laid
 * out. Otherwise it reposts the fragment's loadProfileTask after 50 ms.
 */
package com.dratanor;

final class ProfileScrollTask implements Runnable {

    final OthersProfileFragment fragment;

    ProfileScrollTask(OthersProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.tabWidget.getBottom() > 0) {
            OthersProfileFragment.showUser(fragment, fragment.user);
        } else {
            fragment.getHandler().postDelayed(fragment.loadProfileTask, 50);
        }
    }
}
