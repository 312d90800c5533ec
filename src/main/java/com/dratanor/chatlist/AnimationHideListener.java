/*
 * Hides the purchase panel's layout once its hide animation ends, so the panel leaves the layout
 * only after the animation has played; start and repeat events are ignored.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;

final class AnimationHideListener implements Animation.AnimationListener {
  final BuyVipSubscriptionView panel;
  
  AnimationHideListener(BuyVipSubscriptionView paramBuyVipSubscriptionView) {
    this.panel = paramBuyVipSubscriptionView;
  }
  
  public final void onAnimationEnd(Animation paramAnimation) {
    this.panel.panel.setVisibility(8);
  }
  
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  public final void onAnimationStart(Animation paramAnimation) {}
}
