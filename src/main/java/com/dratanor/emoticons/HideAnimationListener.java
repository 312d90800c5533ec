/*
 * When the slide-out animation ends, sets the panel container to GONE, so that isVisible reports
 * false and show() animates it in again. Start and repeat do nothing.
 */
package com.dratanor.emoticons;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {


    final EmoticonPanel panel;

    HideAnimationListener(EmoticonPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.panel.container.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
