/*
 * On confirming the block dialog, whichever button index arrives, calls partner.syncWith(null,
 * true) and then the activity's onBackPressed.
 */
package com.dratanor;

import android.content.DialogInterface;

final class ChatRouletteBlockConfirmListener implements DialogInterface.OnClickListener {
    final ChatRouletteMenuListener owner;

    ChatRouletteBlockConfirmListener(ChatRouletteMenuListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.partner.syncWith(null, true);
        this.owner.fragment.getActivity().onBackPressed();
    }
}
