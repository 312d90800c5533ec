/*
 * Run from onStart when shouldRefresh is set: clears the flag, then reloads each list whose
 * repository exists from the first page.
 */
package com.dratanor;

final class ResetPostsRunnable implements Runnable {
	final PostsFragment fragment;
	
	ResetPostsRunnable(PostsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final void run() {
      fragment.shouldRefresh = false;
      if (fragment.aroundYouRequest != null) {
    	  fragment.postsTab.loadFirstPage();
      }
      if (fragment.newPostsRequest != null) {
    	  fragment.newPostsTab.loadFirstPage();
      }
    }
}
