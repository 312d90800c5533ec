/*
 * On confirming the report dialog, calls partner.report with a null callback, so no result is
 * handled here.
 */
package com.dratanor;

import android.content.DialogInterface;

final class ChatRouletteReportConfirmListener implements DialogInterface.OnClickListener {
    final ChatRouletteMenuListener owner;

    ChatRouletteReportConfirmListener(ChatRouletteMenuListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.partner.report(null);
    }
}
