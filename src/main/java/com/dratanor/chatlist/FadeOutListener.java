/*
 * Completes a UserCard avatar swap: when the fade-out ends it puts the card's avatarBitmap on the
 * icon, then starts the fade-in it was given; repeat and start events are ignored.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;

final class FadeOutListener
    implements Animation.AnimationListener {

  final UserCard owner;
  private final Animation animation;

  FadeOutListener(UserCard userCard, Animation animation) {
    owner = userCard;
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
