package com.dratanor;

import android.widget.Toast;

final class PostDeleteErrorTask implements Runnable {

    final FragmentHolder owner;

    PostDeleteErrorTask(FragmentHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        // Clears the pending message first, so a failed delete leaves nothing marked for later
        // removal.
        owner.holder.wrapper.owner.pendingMessage = null;
        if (owner.holder.wrapper.owner.indeterminateProgressDialog != null && owner.holder.wrapper.owner.indeterminateProgressDialog.isShowing()) {
            owner.holder.wrapper.owner.indeterminateProgressDialog.dismiss();
        }
        Toast.makeText(owner.holder.wrapper.owner.getActivity(), StringRes.profile_delete_post_error, Toast.LENGTH_LONG).show();
    }
}
