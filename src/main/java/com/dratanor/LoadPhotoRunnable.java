/*
 * Posted by PhotoStepFragment.refresh with a one-second delay, it loads the image at the profile's
 * occupation path scaled to the icon view's size and shows it, falling back to a default icon when
 * loading returns null.
 */
package com.dratanor;

import com.dratanor.prefs.BitmapUtils;

final class LoadPhotoRunnable implements Runnable {
    final PhotoStepFragment fragment;

    LoadPhotoRunnable(PhotoStepFragment paramPhotoStepFragment) {
        fragment = paramPhotoStepFragment;
    }

    public final void run() {
        fragment.photoBitmap = BitmapUtils.loadScaledBitmap(fragment.userIconView.getWidth(),
                fragment.userIconView.getHeight(), fragment.signUpInfo.occupation);

        if (fragment.photoBitmap != null) {
            fragment.userIconView.setImageBitmap(fragment.photoBitmap);
        } else {
            // verified true selects the man icon and false the woman icon, matching refresh.
            if (fragment.signUpInfo.verified) {
                this.fragment.userIconView
                        .setImageResource(DrawableRes.registration_step_3_user_icon_man);
            } else {
                this.fragment.userIconView
                        .setImageResource(DrawableRes.registration_step_3_user_icon_woman);
            }

        }
    }
}
