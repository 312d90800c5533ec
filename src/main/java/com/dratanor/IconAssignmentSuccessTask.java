/*
 * After a successful assignment, reloads the photo grid from the current user's tags, closes the
 * progress dialog and shows a success toast.
 */
package com.dratanor;

import android.widget.Toast;

final class IconAssignmentSuccessTask implements Runnable {

    final IconAssignmentListener owner;

    IconAssignmentSuccessTask(IconAssignmentListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        String[] tags = owner.owner.getDispatcher().getCurrentUser().getTags();
        // Clearing first makes the grid match the tags array exactly, instead of adding the tags
        // again after entries already shown.
        owner.owner.photoGridAdapter.clear();
        owner.owner.photoGridAdapter.addAll(tags);
        owner.owner.photoGridAdapter.notifyDataSetChanged();
        owner.owner.progressDialog.dismiss();
        Toast.makeText(owner.owner.getActivity(), StringRes.photo_upload_success, Toast.LENGTH_LONG).show();
    }
}
