/*
 * Back-press policy for the root of the main screen. Whether the press is consumed depends on the
 * billing checker's readiness.
 */
package com.dratanor;

import com.dratanor.prefs.BackStackController;

final class MainDrawerPolicy extends BackStackController {

    final MainActivity activity;

    MainDrawerPolicy(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleRootBack() {
        // The default root back press is allowed to close drawer 5.
        return handleRootBackWith(true);
    }

    @Override
    public boolean handleRootBackWith(boolean closeDrawer) {
        // Returns true only while the billing checker exists and is not ready. If
        // billingController or its checker is null, nothing happens and false is returned.
        boolean consumed = false;
        if (activity.billingController != null && activity.billingController.billingChecker != null) {
            if (!activity.billingController.billingChecker.isReady()) {
                consumed = true;
            }
            // When the checker is ready, an open drawer 5 is closed but false is still returned,
            // so back handling goes on.
            if (!consumed && closeDrawer && activity.drawerLayout.isDrawerOpen(5)) {
                activity.drawerLayout.closeDrawer(5);
            }
        }
        return consumed;
    }
}
