/*
 * Runs the drawer's refresh on the handler thread when a user change arrives from another thread.
 */
package com.dratanor.chatlist;

final class RefreshRunnable5 implements Runnable {
    final UserDrawerController drawer;

    RefreshRunnable5(UserDrawerController userDrawerController) {
        drawer = userDrawerController;
    }
    
    @Override
    public final void run() {
        drawer.refresh();
    }
}
