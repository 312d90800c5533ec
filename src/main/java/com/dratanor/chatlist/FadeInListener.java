/*
 * Listener for the avatar animation that UserInfoCard starts in updateUserIcon: when that
 * animation ends, the icon view gets the bitmap held in pendingIcon and then plays the fade-in
 * animation passed in, so the new image appears gradually.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener
{
    final UserInfoCard userInfoCard;
    private final Animation fadeAnimation;

    FadeInListener(UserInfoCard userInfoCard, Animation fadeAnimation)
    {
        this.userInfoCard = userInfoCard;
        this.fadeAnimation = fadeAnimation;
    }

    public final void onAnimationEnd(Animation animation)
    {
        userInfoCard.userIconView.setImageBitmap(userInfoCard.pendingIcon);
        userInfoCard.userIconView.startAnimation(fadeAnimation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
