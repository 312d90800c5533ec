/*
 * Fills both profile adapters with loaded posts on the handler thread: the raw list goes to
 * postsAdapter, and a FeedEntry per ChatMessage goes to newsAdapter.
 */
package com.dratanor;

import app.model.ChatMessage;
import com.dratanor.prefs.FeedEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the profile's adapters with the loaded posts on the UI thread
 */
final class ProfileListUpdateTask implements Runnable {
  final ProfileListCallback parent;

  private final ArrayList items;

  ProfileListUpdateTask(ProfileListCallback parent, ArrayList items) {
    this.parent = parent;
    this.items = items;
  }

  @Override
  public final void run() {
    // A null list or a hidden fragment skips both adapters.
    if (items != null && parent.fragment.isVisible()) {
      parent.fragment.postsAdapter.addPosts(items);
      //Ugly mapping
      List<FeedEntry> entries = null;
      if (items != null) {
        entries = new ArrayList<>(items.size());
        for (ChatMessage message : (List<ChatMessage>) items) {
          entries.add(new FeedEntry(message));
        }
      }
      parent.fragment.newsAdapter.addItems(entries);
    }

    // Runs on every path, so the posts load ends even when nothing was added.
    OthersProfileFragment.onPostsLoaded(parent.fragment);
  }
}
