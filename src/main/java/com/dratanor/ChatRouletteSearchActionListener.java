/*
 * Footer actions for the roulette search. Entering starts a search and moves footerBar to state 3;
 * stopping clears the current chat, resets the controller, sets footerBar to state 2 and hides
 * crcLayout; next-user first asks for confirmation in a dialog.
 */
package com.dratanor;

import android.app.AlertDialog;

import com.dratanor.chatlist.SearchActionListener;

final class ChatRouletteSearchActionListener implements SearchActionListener {
    final ChatRouletteFragment fragment;

    ChatRouletteSearchActionListener(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEnterChat() {
        this.fragment.loveNationController.startSearch();
        this.fragment.footerBar.setState(3);
    }

    @Override
    public final void onStopRoulette() {
        this.fragment.clearCurrentChat();
        this.fragment.loveNationController.reset(false);
        this.fragment.footerBar.setState(2);
        // INVISIBLE (4) hides crcLayout but keeps its space in the layout.
        this.fragment.crcLayout.setVisibility(4);
    }

    @Override
    public final void onNextUser() {
        String message = String.format(this.fragment.getString(StringRes.cr_next_user_dialog_message), new Object[]{this.fragment.partner.getName()});
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setMessage(message);
        builder.setCancelable(true);
        // Yes runs the fragment's confirmCloseListener; No has no listener and only closes the
        // cancelable dialog.
        builder.setPositiveButton(StringRes.yes, this.fragment.confirmCloseListener);
        builder.setNegativeButton(StringRes.no, null);
        // A dialog still showing is dismissed before the field is replaced, so it is not left on
        // screen.
        if (this.fragment.alertDialog != null && this.fragment.alertDialog.isShowing()) {
            this.fragment.alertDialog.dismiss();
        }
        this.fragment.alertDialog = builder.create();
        this.fragment.alertDialog.show();
    }
}
