package com.dratanor;

import java.util.ArrayList;

/**
 * Replaces the favorites adapter's items with the loaded list on the handler thread.
 */
final class ListRemoveRunnable implements Runnable {
    final ListRemoveCallback callback;
    private final ArrayList items;

    ListRemoveRunnable(ListRemoveCallback listRemoveCallback, ArrayList arrayList) {
        this.callback = listRemoveCallback;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        this.callback.fragment.favoritesAdapter.setItems(this.items);
    }
}
