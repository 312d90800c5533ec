/*
 * Handles taps on the next image. When the session is absent or ready, it drops the current
 * bizObject and notifies the next listener; otherwise it ignores the tap.
 */
package com.dratanor.chatlist;

import android.view.View;

final class NextButtonClickListener implements View.OnClickListener {
    
    final MessageButtonsView ownerView;

    NextButtonClickListener(MessageButtonsView ownerView) {
        this.ownerView = ownerView;
    }

    public final void onClick(View v) {
        
        if (v == ownerView.nextImage) {
            if (ownerView.userSession == null || ownerView.userSession.isReady()) {
                // bizObject is cleared before the listener is notified, so toggle taps made before
                // a new user is set are reverted.
                ownerView.bizObject = null;
                if (ownerView.nextListener != null) {
                    ownerView.nextListener.onNextClicked();
                }
            }
        }
    }
}
