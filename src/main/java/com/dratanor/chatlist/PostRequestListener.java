/*
 * Receives repository results for a tab and hands those matching the tab's latest request id to
 * the fragment handler, where PostResultRunnable applies them; answers to superseded requests are
 * dropped.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class PostRequestListener implements ResultCallback
{
       
       final BasePostTab tab;

    PostRequestListener(BasePostTab tab)
    {
              
              this.tab = tab;
    }
    
    /**
     * Last non-empty local result, written by PostResultRunnable and shown as a fallback when a
     * network load fails on an empty list.
     */
    ArrayList cachedPosts;

    @Override
    public final void onResult(Object result,
              MessageStatus status, ApiException error, int requestId)
    {
              ArrayList itemsLoaded = (ArrayList) result;
              String tag = BasePostTab.TAG;
              String message = new StringBuilder(
                        "appendPostsBorl.requestStatusUpdate() :: ").append(
                        status).append(" -- ").append(itemsLoaded).toString();
              if (requestId != tab.requestId)
              {
                        String tag2 = BasePostTab.TAG;
              } else
              {
                        tab.parentFragment.getHandler().post(new PostResultRunnable(this, status, itemsLoaded));
              }
    }
}
