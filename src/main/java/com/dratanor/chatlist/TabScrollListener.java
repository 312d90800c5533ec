/*
 * Watches the list's scrolling. It shows or hides the tab through TabSlideManager according to
 * scroll direction, and starts the next page load when scrolling stops at the bottom. Loads are
 * throttled to one per ten seconds after the last request. Logged-out users with hasMore set and
 * at least 20 items, and any user after the last post type, get the login dialog instead.
 */
package com.dratanor.chatlist;

import android.os.SystemClock;
import android.widget.AbsListView;

import app.model.Repository;

final class TabScrollListener implements AbsListView.OnScrollListener
{
       
       final BasePostTab tab;

    TabScrollListener(BasePostTab tab)
    {
              
              
              this.tab = tab;
    }
    
    private boolean atBottom;

    @Override
    public final void onScroll(AbsListView paramAbsListView,
              int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
              // atBottom is true only when the last item is visible and the list is not empty,
              // e.g. first 15, 5 visible, 20 total.
              if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > 0)
              {
                        atBottom = true;
              } else
              {
                        atBottom = false;
              }
              // Moving the first visible row back shows the tab, moving forward hides it;
              // animation is used only when logged in.
              if (firstVisibleItem < tab.lastFirstVisible)
              {
                        tab.animatorManager.showTab(tab,
                                  tab.account.isLoggedIn());
              } else if (firstVisibleItem > tab.lastFirstVisible)
              {
                        tab.animatorManager.hideTab(tab,
                                  tab.account.isLoggedIn());
              }
              tab.lastFirstVisible = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
              int scrollState)
    {
              // Scroll state 0 is SCROLL_STATE_IDLE, so a load starts only once a drag or fling
              // ends at the bottom.
              if (atBottom && scrollState == 0)
              {
                        Repository repo = tab.parentFragment.getDispatcher().getDefaultPostsBO();
                        long now = SystemClock.elapsedRealtime();
                        if (repo != null)
                        {
                                  // Example: with the last request at 5 s of uptime and now at 12
                                  // s, only 7000 ms have passed and nothing loads.
                                  if (now - tab.lastLoadTime > 10000L)
                                  {
                                            if (tab.account.isLoggedIn() == false
                                                      && tab.hasMore
                                                      && tab.adapter.getCount() > 19)
                                            {
                                                      tab.parentFragment.showLoginDialog();
                                            } else if (tab.endReached)
                                            {
                                                      tab.parentFragment.showLoginDialog();
                                            } else
                                            {
                                                      tab.setOverlayVisible(true);
                                                      tab.loadNextPage();
                                            }
                                  }
                        }
              }
    }
}
