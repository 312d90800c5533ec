/*
 * Decides, once a profile sync finishes, whether logging out must first ask the user to confirm
 * their email. It reads the token and display name from the Account passed in at construction,
 * then opens the confirm-email dialog or the logout dialog on the MenuFragment held by the click
 * listener.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class EmailConfirmRequestListener implements ResultCallback {
	final MenuClickListener clickListener;
	private final Account user;

	EmailConfirmRequestListener(MenuClickListener clickListener, Account user) {
          this.clickListener = clickListener;
          this.user = user;
        }
	
	@Override
	public final void onResult(Object data, MessageStatus status,
            ApiException exception, int messageCode) {
		// Only DELIVERED and ERROR lead to a dialog, so a failed sync still lets the user log out.
		// Any other status, such as DELIVERED_FROM_LOCAL, shows nothing.
		if (status == MessageStatus.DELIVERED || status == MessageStatus.ERROR) {
            final String userToken = user.getToken();
            final String displayName = user.getDisplayName();
        	// Example: a null or empty token with display name "x" opens the confirm dialog, while
        	// any non-empty token goes to the logout dialog.
        	if ((userToken == null || userToken.length() == 0) && displayName != null && displayName.length() > 0 && !displayName.equals(userToken)) {
        		// Show the email confirmation dialog
        		this.clickListener.fragment.showConfirmEmailDialog();
        	} else {
        		// Continue with logout
        		this.clickListener.fragment.showLogoutDialog();
        	}
		}
		
	}
}
