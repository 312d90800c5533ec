/*
 * Shared click handler for the footer bar. It matches the clicked view by identity against the
 * footer's three text views and calls the matching FooterActionListener method.
 */
package com.dratanor.chatlist;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final PostFooterBar footer;

    FooterClickListener(PostFooterBar footer) {
        this.footer = footer;
    }

    @Override
    public final void onClick(View view) {
        // Clicks on any other view are ignored.
        if (view == this.footer.distanceTextView) {
            this.footer.actionListener.onDistanceClick();
        } else if (view == this.footer.postTextView) {
            this.footer.actionListener.onPostClick();
        } else if (view == this.footer.genderTextView) {
            this.footer.actionListener.onGenderClick();
        }
    }
}
