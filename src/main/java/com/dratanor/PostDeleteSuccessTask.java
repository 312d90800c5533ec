/*
 * Runs after a post deletion succeeds. It closes the progress dialog, shows a toast, removes the
 * marked post from the list and passes the request it was built with to the fragment's listener.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.ChatMessage;

final class PostDeleteSuccessTask implements Runnable {

    final FragmentHolder owner;
    private final ChatMessage request;

    PostDeleteSuccessTask(FragmentHolder holder, ChatMessage request) {
        this.owner = holder;
        this.request = request;
    }

    @Override
    public final void run() {
        if (owner.owner.owner.fragment.indeterminateProgressDialog != null && owner.owner.owner.fragment.indeterminateProgressDialog.isShowing()) {
            owner.owner.owner.fragment.indeterminateProgressDialog.dismiss();
        }
        Toast.makeText(owner.owner.owner.fragment.getActivity(), StringRes.profile_delete_post_success, Toast.LENGTH_LONG).show();
        // The post held in postToDelete is removed and the field cleared, but only while the
        // adapter exists.
        if (owner.owner.owner.fragment.postListAdapter != null) {
            owner.owner.owner.fragment.postListAdapter.removePost(owner.owner.owner.fragment.postToDelete);
            owner.owner.owner.fragment.postToDelete = null;
        }
        // The listener, if one is set, receives through onRequestReady the request this task was
        // built with.
        if (owner.owner.owner.fragment.listener != null) {
            owner.owner.owner.fragment.listener.onRequestReady(request);
        }
    }
}
