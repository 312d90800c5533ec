/*
 * Last step of the play flow. It closes the indeterminate dialog, then passes the card's message
 * and selected index to countByNameAndType on the default posts object. Finally it tells the
 * optional location-check listener the flow has ended.
 */
package com.dratanor;

import app.user.AppFormats;

final class WelcomeSaveRunnable implements Runnable {
    final WelcomeSaveListener listener;

    WelcomeSaveRunnable(WelcomeSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.fragment.indeterminateProgressDialog != null && listener.fragment.indeterminateProgressDialog.isShowing()) {
            listener.fragment.indeterminateProgressDialog.dismiss();
        }
        String text = listener.fragment.topUserBox.getMessage();
        // The card's selected index is passed on as the type argument.
        int i = listener.fragment.topUserBox.getSelectedIndex();
        AppFormats dispatcher = listener.fragment.getDispatcher();
        dispatcher.getDefaultPostsBO().countByNameAndType(text, null, Long.valueOf(0L), Integer.valueOf(i), null);
        // The listener is set through setListener. While it is null no one is notified.
        if (listener.fragment.listener != null) {
            listener.fragment.listener.onLocationChecked();
        }
    }
}
