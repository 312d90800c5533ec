/*
 * Serves both dialog buttons but acts only on cancel, which dismisses; the positive button's
 * handler is replaced when the dialog starts.
 */
package com.dratanor.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final LocationSearchDialog dialog;

    CancelClickListener(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            dialogInterface.dismiss();
        }
    }
}
