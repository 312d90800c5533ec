/*
 * Wraps each loaded Notification2 in a FeedEntry on the handler thread and appends them to the
 * profile's news adapter.
 */
package com.dratanor;

import app.model.Notification2;
import com.dratanor.prefs.FeedEntry;

import java.util.ArrayList;
import java.util.List;

final class ProfileStatusUpdateTask implements Runnable {
  final ProfileStatusCallback parent;

  private final ArrayList items;

  ProfileStatusUpdateTask(ProfileStatusCallback parent, ArrayList items) {
    this.parent = parent;
    this.items = items;
  }

  @Override
  public final void run() {
    // ProfileStatusCallback posts null on ERROR, so that case and a hidden fragment add nothing.
    if(items != null && parent.fragment.isVisible()) {
      //Ugly mapping
      List<FeedEntry> entries = null;
      if (items != null) {
        entries = new ArrayList<>(items.size());
        for (Notification2 notification : (List<Notification2>) items) {
          entries.add(new FeedEntry(notification));
        }
      }
      parent.fragment.newsAdapter.addItems(entries);
    }

    // Runs on every path, so even an error ends the news load.
    OthersProfileFragment.onNewsLoaded(parent.fragment);
  }
}
