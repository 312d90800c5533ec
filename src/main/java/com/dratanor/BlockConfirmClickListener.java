/*
 * Dialog confirm handler that reports the chosen user and passes the fragment's status listener to
 * receive the outcome.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class BlockConfirmClickListener implements DialogInterface.OnClickListener {
    final RightMenuFragment fragment;
    private final UserEntity user;

    BlockConfirmClickListener(RightMenuFragment rightMenuFragment, UserEntity userEntity) {
        this.fragment = rightMenuFragment;
        this.user = userEntity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A user who is already flagged is not reported again, so the click then does nothing.
        if (!this.user.isFlagged()) {
            this.user.report(this.fragment.statusListener);
        }
    }
}
