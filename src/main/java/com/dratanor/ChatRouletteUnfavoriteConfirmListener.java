/*
 * Dialog handler: on any button index it calls partner.toggleFollow with a
 * ChatRouletteUnfavoriteCallback built on itself, so the result can reach the fragment.
 */
package com.dratanor;

import android.content.DialogInterface;

/**
 * Runs toggleFollow once the unfavorite dialog is confirmed.
 */
final class ChatRouletteUnfavoriteConfirmListener implements DialogInterface.OnClickListener {
    final ChatRouletteMenuListener owner;

    ChatRouletteUnfavoriteConfirmListener(ChatRouletteMenuListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.partner.toggleFollow(new ChatRouletteUnfavoriteCallback(this));
    }
}
