package com.dratanor.dialog;

import android.support.v4.view.bl;

/**
 * Passes the position it receives in n to the dialog's arrow update.
 */
final class PageChangeHandler extends bl {
    final LoadingDialog dialog;

    PageChangeHandler(LoadingDialog outer) {
        dialog = outer;
    }

    @Override
    public final void n(int stopPosition) {
        dialog.updateNavButtons(stopPosition);
    }
}
