/*
 * Runs on the fragment's handler after an icon assignment fails. It shows a long error toast, then
 * dismisses the upload progress dialog if it exists and is showing.
 */
package com.dratanor;

import android.widget.Toast;

final class IconAssignmentErrorTask implements Runnable {

    final IconAssignmentListener owner;

    IconAssignmentErrorTask(IconAssignmentListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.owner.getActivity(), StringRes.photo_upload_assignment_error, Toast.LENGTH_LONG).show();
        if (owner.owner.progressDialog != null && owner.owner.progressDialog.isShowing()) {
            owner.owner.progressDialog.dismiss();
        }
    }
}
