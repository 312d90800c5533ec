/*
 * Receives a tapped PhotoSlot together with its current URL, which may be null.
 */
package com.dratanor.chatlist;

public interface OnPhotoClickedListener {
    
    void onPhotoClicked(String photoUrl, PhotoSlot slotView);
}
