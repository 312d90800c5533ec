/*
 * Handles a tap on a photo grid cell by recording the chosen position and photo id on the
 * fragment, then opening the grid's context menu for that cell.
 */
package com.dratanor;

import com.jess.ui.z;

final class ItemClickListener implements z {

    final MainTabsFragment owner;

    ItemClickListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void af(int position) {
        owner.selectedPhotoIndex = position;
        owner.selectedPhotoIconId = null;
        String TAG = MainTabsFragment.TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("poicl.onItemClick() :: position = ").append(position);
        // The last cell gets no photo id. For any other cell, the id is the tag at the same index,
        // so position 2 gives tags[2]. If the tags array is null or the position is out of range,
        // refresh is called instead.
        if (owner.selectedPhotoIndex != owner.photoGridAdapter.getCount() - 1) {
            if ((owner.getDispatcher().getCurrentUser().getTags() != null) && (position < owner.getDispatcher().getCurrentUser().getTags().length)) {
                owner.selectedPhotoIconId = owner.getDispatcher().getCurrentUser().getTags()[position];
            } else {
                owner.refresh();
            }
        }
        // Registration lasts only around this showContextMenu call, so the menu opens from this
        // tap and registration does not persist afterwards.
        owner.registerForContextMenu(owner.picturesGrid);
        owner.picturesGrid.showContextMenu();
        owner.unregisterForContextMenu(owner.picturesGrid);
    }
}
