/*
 * Handles checked changes on both the like and heart toggles of a MessageButtonsView. A change is
 * undone when the session is present but not ready, when settings is present and goBack returns
 * false, or when no bizObject is set. Otherwise, a like or heart that bizObject does not yet
 * reflect shows a toast, disables and animates its toggle, and sends the action with currentUser.
 */
package com.dratanor.chatlist;

import android.widget.CompoundButton;

import com.dratanor.StringRes;

final class LikeHeartCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final MessageButtonsView ownerView;

    LikeHeartCheckListener(MessageButtonsView ownerView) {
        this.ownerView = ownerView;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        // && binds tighter than ||, so goBack is called only when settings is non-null and the
        // session check has not already forced the revert.
        if (ownerView.userSession != null && !ownerView.userSession.isReady()
                || ownerView.settings != null && !ownerView.settings.goBack()
                || ownerView.bizObject == null) {
            
            // revert the toggle
            buttonView.setChecked(!isChecked);
        }
        else {
            
            // A change on a toggle whose state bizObject already reflects falls through both
            // branches and does nothing.
            if (buttonView == ownerView.likeToggle && !ownerView.bizObject.isOnline()) {
                // The toast is placed at the horizontal middle of the toggle's layout. With
                // integer division, left 100 and width 81 give 140.
                ownerView.toastOverlay.showToast(
                        ownerView.context.getString(StringRes.matchGame_qbbl_your_message_was_sent),
                        ownerView.likeLayout.getLeft() + ownerView.likeLayout.getWidth() / 2);
                // Disabling the toggle stops a second send until refresh sets its state again.
                ownerView.likeToggle.setEnabled(false);
                
                ownerView.likeToggle.startAnimation(ownerView.likeAnimation);
                
                // Like sends through block(), heart through toggleFollow(), both with currentUser.
                ownerView.bizObject.block(ownerView.currentUser);
            }
            else if (buttonView == ownerView.heartToggle && !ownerView.bizObject.isFollowed()) {
                ownerView.toastOverlay.showToast(
                        ownerView.context.getString(StringRes.matchGame_qbbl_your_message_was_sent),
                        ownerView.heartLayout.getLeft() + ownerView.heartLayout.getWidth() / 2);
                ownerView.heartToggle.setEnabled(false);
                
                ownerView.heartToggle.startAnimation(ownerView.heartAnimation);
                
                ownerView.bizObject.toggleFollow(ownerView.currentUser);
            }
        }
    }
}
