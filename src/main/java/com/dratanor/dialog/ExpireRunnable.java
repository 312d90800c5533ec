/*
 * Ends the playing picture when its timer fires: records its content string as expired, calls
 * markAsUnread with the expiry callback, then clears currentPicture before refreshing every
 * holder.
 */
package com.dratanor.dialog;

import java.util.ArrayList;

final class ExpireRunnable implements Runnable {
    final PictureAdapter adapter;

    ExpireRunnable(PictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if(adapter.currentPicture != null) {
            adapter.expiredKeys.add(adapter.currentPicture.getContent().toString());
            adapter.currentPicture.markAsUnread(adapter.expireCallback);
            // Cleared before the refresh so no holder still treats the picture as playing.
            adapter.currentPicture = null;
        }
        for(PictureItemHolder holder : (ArrayList<PictureItemHolder>)adapter.items){
            holder.refresh();
        }
    }
}
