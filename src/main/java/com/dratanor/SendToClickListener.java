/*
 * Click handler for the send-to-all view. It acts only when the fragment is ready and access is
 * granted. With no favorites it shows a long toast. Otherwise it replaces any open send dialog
 * with a new one from DialogFactory.
 */
package com.dratanor;

import android.view.View;
import android.widget.Toast;

import com.dratanor.dialog.DialogFactory;

final class SendToClickListener implements View.OnClickListener {
    final RightMenuFragment fragment;

    SendToClickListener(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        // Without an access listener sending is allowed; one that is set must grant it.
        if (view.getId() == this.fragment.sendToAllView.getId() && this.fragment.isReady() && (this.fragment.listener == null || this.fragment.listener.goBackOrHandleRoot())) {
            if (this.fragment.favoritesAdapter.getCount() == 0) {
                Toast.makeText(this.fragment.getActivity(), StringRes.favorites_noone_to_send_sc_to, 1).show();
            } else {
                // An older dialog that is still showing is dismissed first, so only one stays open
                // and activityDialog always holds the newest.
                if (this.fragment.activityDialog != null && this.fragment.activityDialog.isShowing()) {
                    this.fragment.activityDialog.dismiss();
                }
                // The dialog gets favoritesUpdateListener and the fragment's instructions.
                this.fragment.activityDialog = DialogFactory.create(this.fragment, this.fragment.favoritesUpdateListener, true, this.fragment.instructions);
                this.fragment.activityDialog.show();
            }
        }
    }
}
