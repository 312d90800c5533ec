/*
 * Decides from the fragment's billing checker whether a paid option is blocked. It shows the buy
 * view when the checker is ready and the caller asks for it, which handleRootBack always does.
 * With no checker set, the answer is false and nothing is shown.
 */
package com.dratanor;

import com.dratanor.prefs.BackStackController;

final class VipGate extends BackStackController {

    final MatchGameFragment fragment;

    VipGate(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleRootBack() {
        return handleRootBackWith(true);
    }

    @Override
    public final boolean handleRootBackWith(boolean isRaiseSubscription) {
        boolean isPayPlanNeeded = false;

        if (fragment.billingChecker != null) {
            isPayPlanNeeded = !fragment.billingChecker.isReady();

            // check the subscription
            if (!isPayPlanNeeded && isRaiseSubscription) {
                fragment.buyVipView.setVisible(true);
            }
        }

        return isPayPlanNeeded;
    }
}
