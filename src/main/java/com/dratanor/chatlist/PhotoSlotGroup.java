/*
 * Groups six PhotoSlots bound to six item layouts inside one container, all sharing one
 * ImageLoader. Their clicks go to a single SlotSelectionListener, which turns the tapped slot into
 * its index for the OnSlotSelectedListener. setPhotos spreads a URL array over the slots in order.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.view.ViewGroup;

import com.dratanor.ViewIds;
import com.dratanor.prefs.ImageLoader;

public final class PhotoSlotGroup {
    
    PhotoSlot[] slots;
    
    OnSlotSelectedListener selectionListener;
    
    ViewGroup container;

    private OnPhotoClickedListener slotListener = new SlotSelectionListener(this);
    
    public PhotoSlotGroup(Context context, ViewGroup container, ImageLoader loader, OnSlotSelectedListener listener) {
        
        this.container = container;
        this.selectionListener = listener;
        
        // Array order matches item1 to item6, and SlotSelectionListener reports positions in this
        // order.
        slots = new PhotoSlot[6];
        
        PhotoSlot slot = new PhotoSlot(context, (ViewGroup) container.findViewById(ViewIds.matchGame_splpl_item1), loader, slotListener);
        slots[0] = slot;
        
        slot = new PhotoSlot(context, (ViewGroup) container.findViewById(ViewIds.matchGame_splpl_item2), loader, slotListener);
        slots[1] = slot;
        
        slot = new PhotoSlot(context, (ViewGroup) container.findViewById(ViewIds.matchGame_splpl_item3), loader, slotListener);
        slots[2] = slot;
        
        slot = new PhotoSlot(context, (ViewGroup) container.findViewById(ViewIds.matchGame_splpl_item4), loader, slotListener);
        slots[3] = slot;
        
        slot = new PhotoSlot(context, (ViewGroup) container.findViewById(ViewIds.matchGame_splpl_item5), loader, slotListener);
        slots[4] = slot;
        
        slot = new PhotoSlot(context, (ViewGroup) container.findViewById(ViewIds.matchGame_splpl_item6), loader, slotListener);
        slots[5] = slot;
    }
    
    public final void setPhotos(String[] photoUrls) {
        
        // A null array clears all six slots.
        if (photoUrls == null) {
            for (PhotoSlot slot : slots)
                slot.setPhotoUrl(null);
        }
        else {
            // Slots past the array's length are cleared and extra URLs are ignored. For example,
            // four URLs fill slots 0 to 3 and clear 4 and 5; a null element clears its own slot.
            for (int i=0; i<slots.length; i++) {
                if (photoUrls.length > i)
                    slots[i].setPhotoUrl(photoUrls[i]);
                else
                    slots[i].setPhotoUrl(null);
            }
        }
    }
}
