/*
 * Runs after a post deletion fails. It reaches the fragment through the holder chain, drops the
 * marked post, closes the progress dialog if it is showing and shows an error toast.
 */
package com.dratanor;

import android.widget.Toast;

final class PostDeleteErrorTask implements Runnable {

    final FragmentHolder owner;

    PostDeleteErrorTask(FragmentHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        // Clearing postToDelete leaves no post marked for removal after the failure.
        owner.owner.owner.fragment.postToDelete = null;
        if (owner.owner.owner.fragment.indeterminateProgressDialog != null && owner.owner.owner.fragment.indeterminateProgressDialog.isShowing()) {
            owner.owner.owner.fragment.indeterminateProgressDialog.dismiss();
        }
        Toast.makeText(owner.owner.owner.fragment.getActivity(), StringRes.profile_delete_post_error, Toast.LENGTH_LONG).show();
    }
}
