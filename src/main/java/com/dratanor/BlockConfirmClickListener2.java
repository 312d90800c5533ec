/*
 * Dialog confirm handler that syncs the chosen user with the fragment's status listener and
 * removes the selected favorite from the list.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class BlockConfirmClickListener2 implements DialogInterface.OnClickListener {
    final RightMenuFragment fragment;
    private final UserEntity user;

    BlockConfirmClickListener2(RightMenuFragment rightMenuFragment, UserEntity userEntity) {
        this.fragment = rightMenuFragment;
        this.user = userEntity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Both steps are skipped for a user who is already blocked. The removal uses
        // fragment.selectedFavorite, which has to be set before the dialog is confirmed.
        if (!this.user.isBlocked()) {
            this.user.syncWith(this.fragment.statusListener, true);
            this.fragment.favoritesAdapter.removeItem(this.fragment.selectedFavorite);
        }
    }
}
