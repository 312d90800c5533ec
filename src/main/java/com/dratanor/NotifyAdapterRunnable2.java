package com.dratanor;

final class NotifyAdapterRunnable2 implements Runnable {
    final RightMenuFragment fragment;

    NotifyAdapterRunnable2(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void run() {
        // The adapter may not exist yet, so a missing adapter skips the refresh.
        if (this.fragment.favoritesAdapter != null) {
            this.fragment.favoritesAdapter.notifyDataSetChanged();
        }
    }
}
