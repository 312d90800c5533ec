/*
 * Dialog button handler that saves the language picked in languageSpinner for the current user,
 * but only when it differs from the stored one.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.ProfileEditor;
import com.dratanor.prefs.BitmapUtils;

final class MyAccountSelectionClickListener implements DialogInterface.OnClickListener {
    final MyAccountFragment fragment;

    MyAccountSelectionClickListener(final MyAccountFragment myAccountFragment) {
        fragment = myAccountFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The stored language is mapped to a spinner position so both sides compare as positions.
        // Example: stored 2 and selected 2 means no save, and the dialog stays open.
        final int currentPosition = BitmapUtils.positionForNationality(this.fragment.getDispatcher().getCurrentUser().getLanguage());
        final int selectedItemPosition = this.fragment.languageSpinner.getSelectedItemPosition();
        if (currentPosition != selectedItemPosition) {
            final ProfileEditor editor = this.fragment.getDispatcher().getCurrentUser().getEditor(false);
            final String languageCode = BitmapUtils.languageCodeForPosition(selectedItemPosition);
            editor.setEmail(languageCode);
            // The dialog closes before the progress dialog appears, and dobListener receives the
            // save result.
            editor.save(this.fragment.dobListener);
            dialogInterface.dismiss();
            this.fragment.indeterminateProgressDialog.show();
        }
    }
}
