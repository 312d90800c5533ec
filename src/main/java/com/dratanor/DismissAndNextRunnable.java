/*
 * Runs on the fragment's handler after RequestStatusListener2 sees a delivered save: it dismisses
 * the progress dialog if showing, then calls onRefresh on the fragment's RefreshListener when one
 * is set.
 */
package com.dratanor;

final class DismissAndNextRunnable implements Runnable {

    final RequestStatusListener2 requestListener;

    DismissAndNextRunnable(RequestStatusListener2 requestStatusListener2) {
        requestListener = requestStatusListener2;
    }

    public final void run() {
        if (requestListener.fragment.progressDialog != null && requestListener.fragment.progressDialog.isShowing()) {
            requestListener.fragment.progressDialog.dismiss();
        }

        if (requestListener.fragment.listener != null) {
            requestListener.fragment.listener.onRefresh();
        }
    }
}
