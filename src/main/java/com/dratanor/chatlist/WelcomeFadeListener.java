/*
 * Finishes a WelcomeCard avatar swap: when the fade-out ends it puts the card's avatarBitmap on
 * the icon and starts the fade-in it was given; repeat and start events are ignored.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;

final class WelcomeFadeListener implements Animation.AnimationListener {
  final WelcomeCard owner;
  private final Animation animation;

  WelcomeFadeListener(WelcomeCard welcomeDialog, Animation animation) {
    owner = welcomeDialog;
    this.animation = animation;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    owner.userIcon.setImageBitmap(owner.avatarBitmap);
    owner.userIcon.startAnimation(this.animation);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
