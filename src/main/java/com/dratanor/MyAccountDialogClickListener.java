/*
 * Dialog button handler for the account screen. It ignores which button was pressed and does the
 * same cleanup on every click, running the keyboard step before dismissal.
 */
package com.dratanor;

import android.content.DialogInterface;

final class MyAccountDialogClickListener implements DialogInterface.OnClickListener {
    final MyAccountFragment fragment;

    MyAccountDialogClickListener(final MyAccountFragment myAccountFragment) {
        fragment = myAccountFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Hides the keyboard of the primary input, then closes the dialog.
        MyAccountFragment.hideKeyboard(this.fragment, this.fragment.primaryInput);
        dialogInterface.dismiss();
    }
}
