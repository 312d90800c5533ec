/*
 * Counts one retry and calls setSignUpInfo again with the same profile, for when the icon view had
 * no height; setSignUpInfo stops retrying after 30.
 */
package com.dratanor;

import com.dratanor.profile.UserProfile;

final class RetrySignUpInfoRunnable implements Runnable {
    final PhotoStepFragment fragment;
    private final UserProfile signUpInfo;

    RetrySignUpInfoRunnable(PhotoStepFragment paramPhotoStepFragment,
                            UserProfile paramUserProfile) {
        fragment = paramPhotoStepFragment;
        signUpInfo = paramUserProfile;
    }

    public final void run() {
        fragment.signUpRetryCount = fragment.signUpRetryCount + 1;
        fragment.setSignUpInfo(signUpInfo);
    }
}
