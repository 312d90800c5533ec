/*
 * Registered through setOnRefreshListener; reloads the tab from its first page, cancelling a
 * queued timeout reload first so both don't run. Nothing happens without a default posts
 * repository.
 */
package com.dratanor.chatlist;

import app.model.Repository;

final class TabRefreshListener implements com.handmark.pulltorefresh.library.k
{
       
       final BasePostTab tab;

    TabRefreshListener(BasePostTab tab)
    {
              
              this.tab = tab;
    }
    
    @Override
    public final void jb()
    {
              Repository repo = tab.parentFragment.getDispatcher().getDefaultPostsBO();
              if (repo != null)
              {
                        tab.parentFragment.getHandler().removeCallbacks(tab.timeoutTask);
                        tab.loadFirstPage();
              }
    }
}
