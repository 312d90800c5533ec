/*
 * Back-stack controller whose root back check returns true while billing is not yet ready. Once
 * billing is ready, it can reveal the buy-VIP prompt.
 */
package com.dratanor;

import com.dratanor.prefs.BackStackController;

final class ProfileAccessChecker extends BackStackController {

    final OthersProfileFragment fragment;

    ProfileAccessChecker(OthersProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleRootBack() {
        return handleRootBackWith(true);
    }

    @Override
    public final boolean handleRootBackWith(boolean showBuyVip) {
        boolean result = false;
        if (fragment.billingChecker != null) {
            if (!fragment.billingChecker.isReady()) {
                result = true;
            }
            // This is true only when billing is ready and showBuyVip is true. For example, ready
            // with true shows the prompt and returns false, while not ready returns true without
            // showing it.
            if (!(result || !showBuyVip)) {
                fragment.buyVipHelper.setVisible(true);
            }
        }
        return result;
    }
}
