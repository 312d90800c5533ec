/*
 * Dialog button handler that calls begin on the menu listener, shows the progress dialog and
 * starts syncAll on the current account. Its result goes to userDataListener.
 */
package com.dratanor;

import android.content.DialogInterface;

final class MenuResendClickListener implements DialogInterface.OnClickListener {
    final MenuFragment fragment;

    MenuResendClickListener(final MenuFragment menuFragment) {
        fragment = menuFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.menuListener.begin();
        this.fragment.progressDialog.show();
        this.fragment.getDispatcher().getCurrentUser().syncAll(this.fragment.userDataListener);
    }
}
