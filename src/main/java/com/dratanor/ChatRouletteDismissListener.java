/*
 * Dialog button handler that dismisses the dialog first and then calls enterRoulette on the
 * fragment's loveNationController.
 */
package com.dratanor;

import android.content.DialogInterface;

final class ChatRouletteDismissListener implements DialogInterface.OnClickListener {
    final ChatRouletteFragment fragment;

    ChatRouletteDismissListener(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.loveNationController.enterRoulette();
    }
}
