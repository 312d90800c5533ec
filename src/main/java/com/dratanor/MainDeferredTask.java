/*
 * Runnable that reloads the main activity's lists when its handler runs it.
 */
package com.dratanor;

final class MainDeferredTask implements Runnable {

    final MainActivity activity;

    MainDeferredTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadLists();
    }
}
