/*
 * When the first animation on the avatar ends, puts the owner's current avatarBitmap in place and
 * starts the stored second animation, so the image changes in two animated steps.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;

final class ImageSwapAnimationListener implements Animation.AnimationListener {
    private final Animation animation;
    final OtherProfileView owner;

    ImageSwapAnimationListener(OtherProfileView owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The bitmap is read when the animation ends, so a value set on the owner during the first
        // animation is the one shown.
        this.owner.avatarView.setImageBitmap(this.owner.avatarBitmap);
        this.owner.avatarView.startAnimation(this.animation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
