/*
 * Places the overlay's text view so that its center sits at the owner's duration value, keeps it
 * inside the overlay layout, then starts the owner's animation on it.
 */
package com.dratanor.chatlist;

import android.widget.RelativeLayout;

final class PositionAnimator implements Runnable {
  final ToastOverlay owner;

  PositionAnimator(ToastOverlay toastOverlay) {
    owner = toastOverlay;
  }

  @Override
  public final void run() {
    ToastOverlay toastOverlay = owner;
    int duration = owner.duration;
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toastOverlay.textView
        .getLayoutParams();
    // With duration 100 and text width 60 the margin is 70, and it fits a 150-wide overlay because
    // 70 + 60 is at most 150; with duration 20 the margin is -10, which is raised to 0.
    layoutParams.leftMargin = duration - toastOverlay.textView.getWidth() / 2;

    if (layoutParams.leftMargin < 0)
      layoutParams.leftMargin = 0;

    if (layoutParams.leftMargin + toastOverlay.textView.getWidth() > toastOverlay.overlayLayout.getWidth())
      layoutParams.leftMargin = toastOverlay.overlayLayout.getWidth() - toastOverlay.textView.getWidth();

    toastOverlay.textView.setLayoutParams(layoutParams);
    owner.textView.startAnimation(owner.animation);
  }
}
