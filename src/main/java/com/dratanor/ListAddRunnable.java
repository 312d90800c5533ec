package com.dratanor;

import java.util.ArrayList;

/**
 * Appends the loaded items to the favorites adapter on the handler thread.
 */
final class ListAddRunnable implements Runnable {
    final ListLoadCallback callback;
    private final ArrayList items;

    ListAddRunnable(ListLoadCallback listLoadCallback, ArrayList arrayList) {
        this.callback = listLoadCallback;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        this.callback.fragment.favoritesAdapter.addItems(this.items);
    }
}
