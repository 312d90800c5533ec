/*
 * Marks the DistanceView's current selection as pressed; DistanceClickListener posts it with a
 * delay so the pressed look outlasts the touch.
 */
package com.dratanor.chatlist;

final class DistanceResetRunnable implements Runnable {
    
    final DistanceView distanceView;
    
    DistanceResetRunnable(DistanceView distanceView) {
        this.distanceView = distanceView;
    }
    
    public final void run() {
        distanceView.selectedView.setPressed(true);
    }
}
