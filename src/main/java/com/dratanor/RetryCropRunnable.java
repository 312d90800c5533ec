/*
 * Posted by PhotoStepFragment.processResult when the icon view has no height yet; it counts one
 * attempt and runs processResult again with the same crop result.
 */
package com.dratanor;

import android.content.Intent;

final class RetryCropRunnable implements Runnable {
    private final Intent data;
    final PhotoStepFragment fragment;
    private final int requestCode;
    private final int resultCode;

    RetryCropRunnable(PhotoStepFragment photoStepFragment, int requestCode, int resultCode, Intent intent) {
        fragment = photoStepFragment;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        data = intent;
    }

    public final void run() {
        // The count rises before the call, so processResult stops posting retries once it reaches
        // 30.
        fragment.cropRetryCount = fragment.cropRetryCount + 1;

        fragment.processResult(requestCode, resultCode, data);
    }
}
