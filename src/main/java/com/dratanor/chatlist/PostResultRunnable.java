/*
 * Applies one repository result to its tab on the handler thread. Non-empty DELIVERED_FROM_LOCAL
 * results are only cached in the owning listener. DELIVERED results hide the overlay, append the
 * posts and may chain a request for the next post type. ERROR and NOT_RECEIVED results hide the
 * overlay and, if the list is empty, show the cached local posts.
 */
package com.dratanor.chatlist;

import android.os.SystemClock;

import app.model.MessageStatus;
import com.dratanor.prefs.ListItem;

import java.util.ArrayList;

final class PostResultRunnable implements Runnable
{
       
       final PostRequestListener owner;
    private final MessageStatus status;
    private final ArrayList posts;

    PostResultRunnable(PostRequestListener owner, MessageStatus _status, ArrayList ids)
    {
              this.owner = owner;
              
              this.status = _status;
              this.posts = ids;
    }

    @Override
    public final void run()
    {
              // Local results are held back rather than shown, so they only surface if the later
              // network load fails.
              if (status == MessageStatus.DELIVERED_FROM_LOCAL
                        && posts != null && posts.size() > 0)
              {
                        owner.cachedPosts = posts;
              }
              if (status == MessageStatus.DELIVERED)
              {
                        owner.tab.setOverlayVisible(false);
                        owner.tab.listView.iQ();
                        if (posts != null)
                        {
                                  // Each post is wrapped with the status and currentIndex, which
                                  // loadNextPage later reads back from the last delivered item to
                                  // pick the post type to continue.
                                  owner.tab.adapter.addMessages(ListItem.wrapAll(posts, status, owner.tab.currentIndex));
                                  owner.tab.adapter.notifyDataSetChanged();
                        }
                        if (status == MessageStatus.DELIVERED)
                        {
                                  // Zeroing lastLoadTime lifts the ten-second wait
                                  // TabScrollListener keeps between bottom-of-list loads.
                                  owner.tab.lastLoadTime = 0;
                        }
                        // A short page from a normal load means this post type is exhausted.
                        // Example: 7 posts at index 0 of three types moves to index 1 and requests
                        // it from Long.MAX_VALUE.
                        if (status == MessageStatus.DELIVERED
                                  && owner.tab.loadingLocal != true
                                  && (posts == null || posts.size() < 10))
                        {
                                  if (owner.tab.currentIndex < owner.tab.postTypes.size())
                                  {
                                            // Move on to the next post type, if any
                                            if (owner.tab.currentIndex >= owner.tab.postTypes.size() - 1)
                                            {
                                                      owner.tab.endReached = true;
                                            }
                                            else
                                            {
                                                      owner.tab.lastLoadTime = SystemClock.elapsedRealtime();
                                                      owner.tab.setCurrentIndex(
                                                                owner.tab.currentIndex + 1);
                                                      long maxPostTime = 9223372036854775807L;
                                                      owner.tab.requestId = owner.tab.postsSource.countById(
                                                                maxPostTime, owner.tab.requestListener);
                                            }
                                  } else
                                  {
                                            owner.tab.parentFragment.showLoginDialog();
                                  }
                        }
              } else
              {
                        if (status == MessageStatus.ERROR
                                  || status == MessageStatus.NOT_RECEIVED)
                        {
                                  owner.tab.setOverlayVisible(false);
                                  owner.tab.listView.iQ();
                                  owner.tab.lastLoadTime = 0;
                                  // The cached local posts are shown only when nothing else is
                                  // listed, so a failed load never duplicates or replaces posts
                                  // already shown.
                                  if (owner.tab.adapter.getCount() == 0
                                            && owner.cachedPosts != null
                                            && owner.cachedPosts.size() > 0)
                                  {
                                            owner.tab.adapter.addMessages(ListItem.wrapAll(owner.cachedPosts, status, owner.tab.currentIndex));
                                            owner.tab.adapter.notifyDataSetChanged();
                                  }
                        }
              }
    }
}
