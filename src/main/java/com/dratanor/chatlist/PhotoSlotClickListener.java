/*
 * Forwards taps on the slot's image to its OnPhotoClickedListener with the slot's current URL,
 * which may be null, and with the slot itself.
 */
package com.dratanor.chatlist;

import android.view.View;

final class PhotoSlotClickListener implements View.OnClickListener {

    final PhotoSlot slotView;
    
    PhotoSlotClickListener(PhotoSlot slotView) {
        this.slotView = slotView;
    }
    
    public final void onClick(View v) {
        if (v == slotView.photoView) {
            if (slotView.photoListener != null)
                slotView.photoListener.onPhotoClicked(slotView.photoUrl, slotView);
        }
    }
}
