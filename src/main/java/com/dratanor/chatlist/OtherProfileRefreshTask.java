/*
 * Runnable posted to the handler so that user changes reported on other threads refresh the
 * profile view there.
 */
package com.dratanor.chatlist;

final class OtherProfileRefreshTask implements Runnable {
    final OtherProfileView owner;

    OtherProfileRefreshTask(OtherProfileView otherprofileview) {
        owner = otherprofileview;
    }

    @Override
    public final void run() {
        owner.refresh();
    }
}
