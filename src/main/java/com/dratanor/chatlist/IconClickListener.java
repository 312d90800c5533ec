/*
 * Forwards a click on any of the drawer's three user icons to the drawer's listener with the
 * current user. This happens only if a user is shown, a listener exists and the fragment, when
 * present, is ready.
 */
package com.dratanor.chatlist;

import android.view.View;

final class IconClickListener implements android.view.View.OnClickListener {
    final UserDrawerController drawer;

    IconClickListener(UserDrawerController userDrawerController) {
        drawer = userDrawerController;
    }
    
    @Override
    public final void onClick(View view) {
        if (drawer.currentPost != null && (drawer.parentFragment == null || drawer.parentFragment.isReady())
                && drawer.listener != null)
            drawer.listener.onUserClicked(drawer.currentPost);
    }
}
