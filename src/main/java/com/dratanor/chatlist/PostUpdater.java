/*
 * Applies a pending user to the drawer on the handler thread. It detaches the drawer from the old
 * user's listeners and registers it on the new user through a weak reference, then rebinds the
 * stats view, title and icons.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;

import java.lang.ref.WeakReference;

public final class PostUpdater implements Runnable {
    private UserEntity pendingPost;
    
    final UserDrawerController drawer;

    PostUpdater(UserDrawerController paramUserDrawerController)
    {
        drawer = paramUserDrawerController;
    }

    public final void setPendingPost(UserEntity post) {
        pendingPost = post;
    }

    @Override
    public final void run() {
        if (drawer.currentPost != null)
            drawer.currentPost.removeUserListener(drawer);
        
        if (pendingPost != null)
            pendingPost.addReference(new WeakReference(drawer));
        
        drawer.currentPost = pendingPost;
        drawer.userDataView.setUser(drawer.currentPost);
        
        drawer.updateTitle();
        drawer.updateIcons();
    }
}
