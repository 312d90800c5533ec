/*
 * Posted by PurchaseStatusListener. On the handler thread it calls the controller's
 * requestRefreshListener.onRefresh, and does nothing when that listener is null.
 */
package com.dratanor.control;

final class RefreshRunnable implements Runnable {
    final PurchaseStatusListener outer;

    RefreshRunnable(PurchaseStatusListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (outer.controller.requestRefreshListener != null) {
            outer.controller.requestRefreshListener.onRefresh();
        }
    }
}
