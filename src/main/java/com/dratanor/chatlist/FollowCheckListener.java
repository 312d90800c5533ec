/*
 * Reacts to the follow toggle of a QuickButtonsView by reading and acting on that panel's
 * package-private fields. When every guard passes, it shows a toast centred over the follow layout
 * and asks the user to toggle follow through the panel's action sink. It then disables and
 * animates the toggle until QuickButtonsView.refresh sets its enabled state again.
 */
package com.dratanor.chatlist;

import android.widget.CompoundButton;

import com.dratanor.StringRes;

final class FollowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final QuickButtonsView panel;

    FollowCheckListener(QuickButtonsView quickButtonsView) {
        panel = quickButtonsView;
    }

    /**
     * onCheckedChange, follow toggle.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Short-circuit order matters: goBack() runs only after the user and readiness checks
        // pass. If any check fails, nothing is sent, and the checked state is reverted.
        if (panel.user == null || !((panel.readyCheck == null || panel.readyCheck.isReady())
                && (panel.backStack == null || panel.backStack.goBack()) && !panel.user.isFollowPending())) {
            // The listener is detached around setChecked so that the programmatic revert does not
            // call this method again and rerun the checks.
            button.setOnCheckedChangeListener(null);
            button.setChecked(!checked);
            button.setOnCheckedChangeListener(this);
        } else {
            String tmpMessage;
            // The message reflects the state before toggling: a followed user gets the remove
            // text, and any other user gets the add text.
            if (panel.user.isFollowed()) {
                tmpMessage = panel.context.getString(StringRes.quick_button_toast_favorite_remove, panel.user.getName());
            } else {
                tmpMessage = panel.context.getString(StringRes.quick_button_toast_favorite_add, panel.user.getName());
            }
            // The x value is the horizontal centre of followLayout within its parent; for example,
            // left 200 and width 80 give 240.
            panel.toast.showToast(tmpMessage, panel.followLayout.getLeft() + panel.followLayout.getWidth() / 2);
            panel.user.toggleFollow(panel.actionSink);
            panel.followToggle.setEnabled(false);
            panel.followToggle.startAnimation(panel.followAnim);
        }
    }
}
