/*
 * Handles the events the users adapter raises while the user pages through cards. It shows a
 * cancelable dialog at the end of the list, asks for more users near the end and scrolls forward
 * when more exist. It forwards avatar clicks to the fragment's pagerListener. usersRequestPending
 * is set here and cleared by UsersListCallback, which keeps at most one follow-up request in
 * flight.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.view.KeyEvent;

import app.model.UserEntity;
import com.dratanor.chatlist.PagerListener;

final class MatchGameListener implements PagerListener {

    final MatchGameFragment fragment;

    MatchGameListener(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLastPhoto() {
        AlertDialog.Builder noMoreMessageBuilder = new AlertDialog.Builder(fragment.getActivity());
        noMoreMessageBuilder.setMessage(StringRes.matchGame_noMoreUsersMsg);
        noMoreMessageBuilder.setCancelable(true);
        noMoreMessageBuilder.setNeutralButton(StringRes.ok, null);
        // Any dialog already showing is dismissed before the new one replaces it in
        // fragment.alertDialog, which onStop dismisses.
        if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
            fragment.alertDialog.dismiss();
        }
        fragment.alertDialog = noMoreMessageBuilder.create();
        fragment.alertDialog.show();
    }

    @Override
    public final void onNearEnd() {
        // request another list unless one is pending
        if (!fragment.usersRequestPending) {
            fragment.usersRequestPending = true;
            // Results go to listCallback, which appends to the cards instead of replacing them.
            fragment.dataRequester.countFor(10, fragment.listCallback);
        }
    }

    @Override
    public final void onHasMore() {
        // cause the same scroll behavior as if user pressed right arrow key
        fragment.gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    @Override
    public final void onAvatarClick(UserEntity user) {
        // Clicks are dropped until the fragment reports ready, and also while no pagerListener is
        // set.
        if (fragment.isReady() && fragment.pagerListener != null) {
            fragment.pagerListener.onUserClicked(user);
        }
    }
}
