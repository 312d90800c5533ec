/*
 * Result callback for a post list load. It casts the result to an ArrayList and posts a
 * ListLoadTask, so the list reaches the adapter on the fragment's handler thread.
 */
package com.dratanor;

import java.util.ArrayList;

import app.model.MessageStatus;
import app.model.ApiException;
import app.model.ResultCallback;

final class ListLoadListener implements ResultCallback {

    final MainTabsFragment owner;

    ListLoadListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onResult(Object obj, MessageStatus status, ApiException exception, int id) {
        final ArrayList list = (ArrayList) obj;
        owner.getHandler().post(new ListLoadTask(this, list));
    }
}
