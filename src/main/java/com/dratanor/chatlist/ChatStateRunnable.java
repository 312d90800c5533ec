/*
 * Switches ActionBarPresenter's header between the login button and the user info layout according
 * to owner.cubo.isLoggedIn().
 */
package com.dratanor.chatlist;

import android.view.View;

final class ChatStateRunnable implements Runnable {

    final ActionBarPresenter owner;

    ChatStateRunnable(ActionBarPresenter presenter) {
        owner = presenter;
    }

    @Override
    public final void run() {
        if (owner.cubo.isLoggedIn()) {
            owner.loginButton.setVisibility(View.GONE);
            owner.userInfoLayout.setVisibility(View.VISIBLE);

            // The title and avatar are refreshed only on the logged-in path, where the info layout
            // becomes visible.
            owner.updateTitle();
            owner.updateAvatar();
        } else {
            owner.userInfoLayout.setVisibility(View.GONE);
            owner.loginButton.setVisibility(View.VISIBLE);
        }
    }
}
