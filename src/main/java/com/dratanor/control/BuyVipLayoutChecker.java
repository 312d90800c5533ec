/*
 * Returns true only for a logged-in user whose getLastLoginId value is null or earlier than the
 * dispatcher's server time. For example, 1000 gives false against a server time of 900 and true
 * against 1100. A logged-out user gives false.
 */
package com.dratanor.control;

import com.dratanor.prefs.Readiness;

final class BuyVipLayoutChecker implements Readiness {

    final BillingControler controller;

    BuyVipLayoutChecker(BillingControler controler) {
        this.controller = controler;
    }

    @Override
    public final boolean isReady() {
        boolean ret = true;
        if (controller.cubo.isLoggedIn()) {
            Long subscriptionValidUntil = controller.cubo.getLastLoginId();

            // a subscription that is still valid hides the buy layout
            if (subscriptionValidUntil != null
                    && subscriptionValidUntil >= controller.dispatcher.getServerTime()) {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }
}
