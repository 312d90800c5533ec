package com.dratanor;

import android.view.View;
import android.widget.Toast;

import com.dratanor.dialog.DialogFactory;

/**
 * Opens the send dialog for the whole favorites list.
 */
final class SendToClickListener implements View.OnClickListener {
    final RightMenuFragment fragment;

    SendToClickListener(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        // A null session still allows sending; only a session that exists and refuses blocks it.
        if (view.getId() == this.fragment.sendToButton.getId() && this.fragment.isLoggedIn() && (this.fragment.session == null || this.fragment.session.canSend())) {
            // With no favorites a toast explains there is no one to send to, and no dialog opens.
            if (this.fragment.favoritesAdapter.getCount() == 0) {
                Toast.makeText(this.fragment.getActivity(), StringRes.favorites_noone_to_send_sc_to, 1).show();
            } else {
                // Any dialog already showing is dismissed first, so only one send dialog is on
                // screen.
                if (this.fragment.sendDialog != null && this.fragment.sendDialog.isShowing()) {
                    this.fragment.sendDialog.dismiss();
                }
                this.fragment.sendDialog = DialogFactory.createSendDialog(this.fragment, this.fragment.sendOptions, true, this.fragment.sendTextListener);
                this.fragment.sendDialog.show();
            }
        }
    }
}
