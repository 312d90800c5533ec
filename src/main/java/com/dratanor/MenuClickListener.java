/*
 * Routes clicks in the side menu to positions on the MenuFragment's menu listener. Views are
 * matched by id, except menuItem15TextView, which is matched by identity. Most items need
 * isReady() and a non-null menuListener, while items 12, 13 and 16 skip isReady(). Item 14 starts
 * logout, or opens position 4 for a logged-out account, and the avatar and name views hide the
 * menu.
 */
package com.dratanor;

import android.view.View;

import app.model.Account;

final class MenuClickListener implements View.OnClickListener {
	final MenuFragment fragment;

	MenuClickListener(MenuFragment mf) {
        this.fragment = mf;
    }

	@Override
	public final void onClick(View view) {
        // Because matching is by id, any view sharing an item's id triggers that item. When two
        // views share an id, the earlier branch wins.
        if (view.getId() == this.fragment.menuItem0TextView.getId()) {
            if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(2);
            }
        } else if (view == this.fragment.menuItem15TextView) {
            if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(16);
            }
        } else if (view.getId() == this.fragment.menuItem1TextView.getId() || view.getId()
                == this.fragment.menuCounter1TextView.getId()) {
            if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(3);
            }
        } else if (view.getId() == this.fragment.menuItem2TextView.getId() || view.getId()
                  == this.fragment.menuCounter2TextView.getId()) {
            if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(10);
            }
        } else if (view.getId() == this.fragment.menuItem4TextView.getId() || view.getId()
                == this.fragment.menuCounter4TextView.getId()) {
            if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(5);
            }
        } else if (view.getId() == this.fragment.menuItem7TextView.getId() || view.getId()
                == this.fragment.menuCounter7TextView.getId()) {
            if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(12);
            }
        } else if (view.getId() == this.fragment.menuItem8TextView.getId()) {
            if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(15);
            }
        } else if (view.getId() == this.fragment.menuItem9TextView.getId()) {
            if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(14);
            }
        } else if (view.getId() == this.fragment.menuItem12TextView.getId()) {
            if (this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(9);
            }
        } else if (view.getId() == this.fragment.menuItem13TextView.getId()) {
            if (this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(8);
            }
        } else if (view.getId() == this.fragment.menuItem14TextView.getId()) {
            // getCurrentUser() is dereferenced without a null check, so a current Account must
            // exist when this item is clicked.
            Account account = this.fragment.getDispatcher().getCurrentUser();
            if (account.isLoggedIn()) {
            	
            	BuildConfiguration bc = DrataNorApplication.getInstance().getBuildConfiguration();
            	boolean confirmEmailOnLogout = bc.confirmEmailOnLogout();
                final String userToken = account.getToken();
                final String displayName = account.getDisplayName();
            	// Only when the build configuration asks for it, and the account has a display
            	// name but no token, is the profile synced first; EmailConfirmRequestListener then
            	// picks the dialog. Otherwise the logout dialog opens at once. Example: with the
            	// flag on, an empty token and display name "x", the profile syncs; with the flag
            	// off, the dialog always opens.
            	if (confirmEmailOnLogout && (userToken == null || userToken.length() == 0) && displayName != null && displayName.length() > 0 && !displayName.equals(userToken)) {
            		// Refresh the profile before deciding whether to ask for email confirmation
                    this.fragment.getDispatcher().getCurrentUser().syncProfile(new EmailConfirmRequestListener(this, account));
            	} else {
            		this.fragment.showLogoutDialog();
            	}
            } else if (this.fragment.menuListener != null) {
                this.fragment.menuListener.setPosition(4);
            }
        } else if (view.getId() != this.fragment.userAvatarImageView.getId()
                  && view.getId() != this.fragment.userNameAgeView.getId()) {
            if (view.getId() == this.fragment.menuItem16TextView.getId()) {
                if (this.fragment.menuListener != null) {
                    this.fragment.menuListener.setPosition(17);
                }
            }
        } else if (this.fragment.isReady() && this.fragment.menuListener != null) {
                this.fragment.menuListener.hide();
        }
    }
}
