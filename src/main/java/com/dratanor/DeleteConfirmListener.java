/*
 * Confirm action of the delete dialog: when the chat holds any items it shows the progress dialog
 * and queues the request for the partner, otherwise it only closes the dialog.
 */
package com.dratanor;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChatRouletteFragment fragment;

    DeleteConfirmListener(ChatRouletteFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (fragment.chatAdapter.getCount() > 0) {
            fragment.indeterminateProgressDialog.show();
            fragment.chatRoom.enqueueUserMessage(fragment.partner, fragment.chatListener);
        }
        // Dismissed in both cases, an empty chat included.
        dialogInterface.dismiss();
    }
}
