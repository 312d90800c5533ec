/*
 * Animation listener that makes its view INVISIBLE as soon as the animation starts. Unlike GONE,
 * the view keeps its layout space. Because hideOnStart is a final true field, the branch always
 * runs.
 */
package com.dratanor.prefs;

import android.view.View;
import android.view.animation.Animation;

final class HideOnStartListener implements Animation.AnimationListener {

    private final View view;
    private final boolean hideOnStart = true;

    HideOnStartListener(View view) {
        this.view = view;
    }

    public final void onAnimationStart(Animation animation) {
        if (this.hideOnStart) {
            this.view.setVisibility(View.INVISIBLE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
    }
}
