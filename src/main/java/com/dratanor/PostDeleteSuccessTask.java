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
        // Runs on the fragment's handler after a delete succeeds; the dialog may already be gone,
        // so check before dismissing.
        if (owner.holder.wrapper.owner.indeterminateProgressDialog != null && owner.holder.wrapper.owner.indeterminateProgressDialog.isShowing()) {
            owner.holder.wrapper.owner.indeterminateProgressDialog.dismiss();
        }
        Toast.makeText(owner.holder.wrapper.owner.getActivity(), StringRes.profile_delete_post_success, Toast.LENGTH_LONG).show();
        if (owner.holder.wrapper.owner.adapter != null) {
            // The pending message is only cleared when an adapter exists, so without one it stays
            // set.
            owner.holder.wrapper.owner.adapter.removeItem(owner.holder.wrapper.owner.pendingMessage);
            owner.holder.wrapper.owner.pendingMessage = null;
        }
        // Callbacks are optional; the request is handed on only when a listener is attached.
        if (owner.holder.wrapper.owner.pageCallbacks != null) {
            owner.holder.wrapper.owner.pageCallbacks.onRequestReady(request);
        }
    }
}
