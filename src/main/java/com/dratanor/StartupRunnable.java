package com.dratanor;

/**
 * Posted from onStart: fills the list and the photo grid again, which onStop emptied.
 */
final class StartupRunnable implements Runnable {
    final WelcomeFragment fragment;

    StartupRunnable(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // All refilling is done by the fragment's setupPhotoViews.
        fragment.setupPhotoViews();
    }
}
