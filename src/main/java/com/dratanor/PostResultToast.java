/*
 * Applies a post submission result on the fragment's handler: on delivery it closes a showing
 * message dialog and reloads both post lists from the first page, and on error it picks a toast by
 * failure type.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.ApiException;
import app.model.MessageStatus;
import app.net.NetworkException;

import java.net.ConnectException;

final class PostResultToast implements Runnable {
	final PostResultCallback parent;
	private final MessageStatus result;
	private final ApiException error;
	
	PostResultToast(PostResultCallback parent, MessageStatus result, 
			ApiException error) {
		this.parent = parent;
		this.result = result;
		this.error = error;
	}

	@Override public final void run() {
	    // Any status other than DELIVERED or ERROR shows nothing.
	    if (result == MessageStatus.DELIVERED) {
	      if ((parent.fragment.messageDialog != null) && parent.fragment.messageDialog.isShowing()) {
	    	  parent.fragment.messageDialog.dismiss();
	      }
	      
	      // Each list reloads only if its repository was obtained in onActivityCreated.
	      if (parent.fragment.aroundYouRequest != null) {
	    	  parent.fragment.postsTab.loadFirstPage();
	      }
	      if (parent.fragment.newPostsRequest != null) {
	    	  parent.fragment.newPostsTab.loadFirstPage();
	      }
	    } else if (result == MessageStatus.ERROR) {
	      // A network failure whose cause is a ConnectException gets the no-connection text; any
	      // other network failure, or any non-network failure, gets the generic post error.
	      if ((error != null) && (error instanceof NetworkException)) {
	        Throwable exception = error.getCause();
	        if ((exception != null) && (exception instanceof ConnectException)) {
	          Toast.makeText(parent.fragment.getActivity(), parent.fragment.getString(StringRes.post_sending_no_internet_connection_error_message), Toast.LENGTH_LONG).show();  
	        } else {
	          Toast.makeText(parent.fragment.getActivity(), parent.fragment.getString(StringRes.new_post_error), Toast.LENGTH_LONG).show();
	        }
	      } else {
	        Toast.makeText(parent.fragment.getActivity(), StringRes.new_post_error, Toast.LENGTH_LONG).show();
	      }
	    }
	}
}
