/*
 * Makes the panel container VISIBLE as soon as the slide-in animation starts, so the panel is
 * drawn while sliding. Its end and repeat callbacks do nothing.
 */
package com.dratanor.emoticons;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    final EmoticonPanel panel;

    ShowAnimationListener(EmoticonPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.panel.container.setVisibility(View.VISIBLE);
    }
}
