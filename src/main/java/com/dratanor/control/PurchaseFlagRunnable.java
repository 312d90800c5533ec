/*
 * Carries a layout flag across BillingActionRelay's handler post and, when run, passes it to the
 * controller's billingActionListener.
 */
package com.dratanor.control;

final class PurchaseFlagRunnable implements Runnable {
    final BillingActionRelay outer;
    private final boolean showVipLayout;

    PurchaseFlagRunnable(BillingActionRelay outer, boolean showVipLayout) {
        this.outer = outer;
        this.showVipLayout = showVipLayout;
    }

    @Override
    public final void run() {
        outer.controller.billingActionListener.onVipLayoutFlag(showVipLayout);
    }
}
