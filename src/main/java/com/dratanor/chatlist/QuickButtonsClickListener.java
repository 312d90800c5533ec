/*
 * Handles clicks on the like, snap and chat buttons of a QuickButtonsView, reading its
 * package-private fields. Nothing happens without a bound user, or while a present ready check
 * reports not ready.
 */
package com.dratanor.chatlist;

import android.view.View;

import com.dratanor.StringRes;

final class QuickButtonsClickListener implements View.OnClickListener {
    final QuickButtonsView panel;

    QuickButtonsClickListener(QuickButtonsView panel) {
        this.panel = panel;
    }

    /**
     * Click interface.
     */
    @Override
    public final void onClick(View view) {
        String debugMessage = "onClick() :: " + view + " - " + String.valueOf(panel.user) + " - " + String.valueOf(panel.readyCheck);
        if (panel.user != null && (panel.readyCheck == null || panel.readyCheck.isReady())) {
            // Like acts only for users who are not online, matching refresh, which disables it for
            // them. After the back-stack guard it shows a toast, calls block with the action sink,
            // then disables and animates the button.
            if (view == panel.likeButton && !panel.user.isOnline()) {
                if (panel.backStack == null || panel.backStack.goBack()) {
                    String tmpMessage = panel.context.getString(StringRes.quick_button_toast_like, panel.user.getName());
                    panel.toast.showToast(tmpMessage, panel.likeButton.getLeft() + panel.likeButton.getWidth() / 2);
                    panel.user.block(panel.actionSink);
                    panel.likeButton.setEnabled(false);
                    panel.likeButton.startAnimation(panel.likeAnim);
                }
            } else if (view == panel.snapButton) {
                // Snap uses goBackOrHandleRoot rather than goBack as its guard before handing the
                // user to the action listener.
                if (panel.backStack == null || panel.backStack.goBackOrHandleRoot()) {
                    if (panel.actionListener != null) {
                        panel.actionListener.onUserSelected(panel.user);
                    }
                }
            } else if (view == panel.chatButton) {
                // Chat has no back-stack guard and goes straight to the status view when one
                // exists.
                if (panel.statusView != null) {
                    panel.statusView.onUserSelected(panel.user);
                }
            }
        }
    }
}
