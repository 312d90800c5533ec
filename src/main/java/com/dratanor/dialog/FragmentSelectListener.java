/*
 * Starts timed playback of a tapped picture: any picture still playing is expired first, the
 * expiry timer is restarted for the new one, and every holder refreshes so only the new one counts
 * down.
 */
package com.dratanor.dialog;

import app.model.Notification2;

import java.util.ArrayList;

import com.dratanor.view.PictureSelectListener;

final class FragmentSelectListener implements PictureSelectListener {
    final PictureAdapter adapter;


    FragmentSelectListener(PictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPictureSelected(Object notif) {
        Notification2 notification = (Notification2)notif;
        // Until the fragment is ready the tap is ignored and the current picture stays.
        if (adapter.parentFragment.isReady() == false) {
            return;
        }
        // A picture that was still playing expires when another one starts
        if (adapter.currentPicture != null) {
            adapter.expiredKeys.add(adapter.currentPicture.getContent().toString());
            adapter.currentPicture.markAsUnread(adapter.expireCallback);
        }
        // Removing the pending expiry first keeps one timer; otherwise the old picture's timer
        // would end the new one early.
        adapter.handler.removeCallbacks(adapter.expireRunnable);
        // getSenderId() serves as the delay in milliseconds; 5000 ends playback after five
        // seconds, matching the counter's 5.
        adapter.handler.postDelayed(adapter.expireRunnable, notification.getSenderId());
        adapter.currentPicture = notification;
        for(PictureItemHolder holder : (ArrayList<PictureItemHolder>)adapter.items){
            holder.refresh();
        }
    }
}
