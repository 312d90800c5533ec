/*
 * Dialog button handler that may save a profile change for the current account and then closes the
 * dialog.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.Account;
import app.model.ProfileEditor;

final class MenuEmailPromptClickListener implements DialogInterface.OnClickListener {
    final MenuFragment fragment;

    MenuEmailPromptClickListener(final MenuFragment menuFragment) {
        fragment = menuFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Account account = this.fragment.getDispatcher().getCurrentUser();
        final ProfileEditor editor = account.getEditor(false);
        final String token = account.getToken();
        // Saving happens only when the token is null or empty and a display name exists. The
        // progress dialog is shown after save starts, and userPhotoListener gets the result.
        if (token == null || token.length() == 0) {
            final String displayName = account.getDisplayName();
            if (displayName != null) {
                editor.setOccupation(displayName);
                editor.save(this.fragment.userPhotoListener);
                this.fragment.progressDialog.show();
            }
        }
        // The dialog is dismissed on every path, even when nothing was saved.
        dialogInterface.dismiss();
    }
}
