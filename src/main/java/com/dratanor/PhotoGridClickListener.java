package com.dratanor;

import com.jess.ui.TwoWayAdapterView;

/**
 * A tap on a grid cell selects it and opens the grid's context menu: the last cell (add a photo)
 * selects no photo, any other cell the account's picture at that position.
 */
final class PhotoGridClickListener implements TwoWayAdapterView.OnItemClickListener {
    final WelcomeFragment fragment;

    PhotoGridClickListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void af(int position) {
        fragment.selectedPosition = position;
        // Cleared first, so the last cell or a position past the account's pictures leaves no
        // photo selected.
        fragment.selectedPhotoPath = null;
        if (position != fragment.gridAdapter.getCount() - 1) {
            String[] pictures = fragment.getDispatcher().getCurrentUser().getTags();
            if (pictures != null && position < pictures.length) {
                fragment.selectedPhotoPath = pictures[position];
            }
        }
        fragment.photosGridView.showContextMenu();
    }
}
