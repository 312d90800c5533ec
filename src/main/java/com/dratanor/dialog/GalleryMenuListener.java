/*
 * Context-menu handler for the gallery item; it opens the image picker, whose result returns under
 * request code 248.
 */
package com.dratanor.dialog;

import android.view.MenuItem;

final class GalleryMenuListener implements MenuItem.OnMenuItemClickListener {
    final DialogFactory dialog;

    GalleryMenuListener(DialogFactory outer) {
        this.dialog = outer;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.dialog.pickFromGallery();
        return true;
    }
}
