/*
 * Reloads a tab from scratch when the scheduleTimeout delay expires. It notifies the selection
 * listener once if a refresh was requested, then clears endReached and the subclass content. Next
 * it empties the adapter, picks the location given to the adapter and shows the overlay. Finally
 * it requests a page through loadNextPage, which starts at post type 0 when no delivered item
 * remains.
 */
package com.dratanor.chatlist;

import android.location.Location;

import com.dratanor.prefs.SearchSettings;

final class TabTimeoutTask extends com.dratanor.task.RunningTask
{
       

       final BasePostTab tab;

    TabTimeoutTask(BasePostTab tab)
    {
              super();
              this.tab = tab;
    }

    @Override
    public final void execute()
    {
              String s = BasePostTab.TAG;
              if (tab.listener != null && tab.pendingRefresh)
              {
                        tab.pendingRefresh = false;
                        tab.listener.onSelected(tab.parentFragment);
              }
              tab.endReached = false;
              tab.resetContent();
              if (tab.postsSource != null)
              {
            	  // The adapter is emptied before the new location and load, so no posts from the
            	  // previous query remain.
            	  tab.adapter.clear();
                  SearchSettings settings = tab.statusChecker.accountSettings;
                  Location location = null;
                  if (tab.account.isLoggedIn())
                  {
                            double currentLongitude = settings.getSearchLongitude();
                            double currentLatitude = settings.getSearchLatitude();
                            String currentSearch = settings.getSearchQuery();
                            // A logged-in user's saved search location is used only when a search
                            // query exists and the coordinates aren't both zero; otherwise the
                            // fragment's current location is used, as for guests.
                            if (currentSearch != null
                                      && currentSearch.length() != 0
                                      && (currentLongitude != 0.0 || currentLatitude != 0.0))
                            {
                                      Location locationSelected = new Location(
                                                "Google Places API");
                                      locationSelected.setLatitude(currentLatitude);
                                      locationSelected.setLongitude(currentLongitude);
                                      location = locationSelected;
                            } else
                            {
                                      location = tab.parentFragment.getCurrentLocation();
                            }
                  } else
                  {
                            location = tab.parentFragment.getCurrentLocation();
                  }
                  tab.adapter.setLocation(location);
                  tab.adapter.notifyDataSetChanged();
                  tab.setOverlayVisible(true);
                  tab.loadNextPage();
              }
    }
}
