/*
 * Close listener for the picture viewer's title bar; it dismisses that dialog.
 */
package com.dratanor.dialog;

import com.dratanor.chatlist.CloseListener;

final class CloseHandler implements CloseListener {
    final LoadingDialog dialog;

    CloseHandler(LoadingDialog outer) {
        dialog = outer;
    }

    @Override
    public final void onClose() {
        dialog.dismiss();
    }
}
