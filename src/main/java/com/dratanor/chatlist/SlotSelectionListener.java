/*
 * Turns a clicked PhotoSlot into its index in the group and passes that on. It ignores clicks on a
 * slot without a URL, and clicks made while no selection listener is set.
 */
package com.dratanor.chatlist;

final class SlotSelectionListener implements OnPhotoClickedListener {
    
    final PhotoSlotGroup slotGroup;

    SlotSelectionListener(PhotoSlotGroup slotGroup) {
        this.slotGroup = slotGroup;
    }

    public final void onPhotoClicked(String photoUrl, PhotoSlot slotView) {
        if (slotGroup.selectionListener != null && photoUrl != null) {
            // Matches by identity, so a click on the third slot reports 2.
            for (int i=0; i<slotGroup.slots.length; i++) {
                if (slotView == slotGroup.slots[i]) {
                    slotGroup.selectionListener.onSlotSelected(i);
                    break;
                }
            }
        }
    }
}
