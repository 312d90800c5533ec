package com.dratanor;

import android.content.DialogInterface;

final class MyAccountDialogClickListener implements DialogInterface.OnClickListener {
    final MyAccountFragment fragment;

    MyAccountDialogClickListener(final MyAccountFragment myAccountFragment) {
        fragment = myAccountFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Submits the current primary input, then closes the dialog.
        MyAccountFragment.access$2100(this.fragment, this.fragment.primaryInput);
        dialogInterface.dismiss();
    }
}
