/*
 * Animation listener that sets the given ContainerView to GONE once its animation ends, which
 * removes the view from layout. Start and repeat events are ignored.
 */
package com.dratanor.prefs;

import android.view.View;
import android.view.animation.Animation;

import com.dratanor.chatlist.ContainerView;

final class GoneOnEndListener implements Animation.AnimationListener {

    private final ContainerView view;

    GoneOnEndListener(ContainerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
