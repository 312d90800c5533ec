/*
 * Forwards hide and show-picture calls to the profile activity's background view, and drops them
 * silently while that view is null.
 */
package com.dratanor.secondary_activities;

import com.dratanor.view.BlurCallback;

final class OthersProfileMessageBridge implements BlurCallback {
    final OthersProfileActivity activity;

    OthersProfileMessageBridge(final OthersProfileActivity othersProfileActivity) {
        activity = othersProfileActivity;
    }

    @Override
    public final void hide() {
        if (activity.backgroundView != null) {
            activity.backgroundView.hide();
        }
    }

    @Override
    public final void showPicture(final CharSequence charSequence, final int n) {
        // The text and int are passed through unchanged, with no checks added here.
        if (activity.backgroundView != null) {
            activity.backgroundView.showPicture(charSequence, n);
        }
    }
}
