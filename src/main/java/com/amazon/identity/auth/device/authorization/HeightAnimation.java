/*
 * Grows or shrinks a view's height over 600 ms. It captures the height at construction, and for an
 * expansion it shows the view and starts it at zero. Each frame writes a fraction of that height
 * and requests a layout. A collapse ends by hiding the view.
 */
package com.amazon.identity.auth.device.authorization;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that expands or collapses a view by changing its height
 */
final class HeightAnimation extends Animation {

    final CollapsibleSection owner;
    private final View view;
    private final int fullHeight;
    private final boolean expanding;

    public HeightAnimation(final CollapsibleSection owner, final View view, final boolean expanding) {
        this.owner = owner;
        setDuration(600);
        this.view = view;
        fullHeight = view.getLayoutParams().height;
        this.expanding = expanding;

        if (this.expanding) {
            view.setVisibility(View.VISIBLE);
            view.getLayoutParams().height = 0;
        }
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        if (interpolatedTime < 1) {
            if (this.expanding) {
                // Scales up from zero, e.g. fullHeight 300 at interpolatedTime 0.5 gives 150.
                view.getLayoutParams().height = (int) (fullHeight * interpolatedTime);
            } else {
                // Mirror of expansion, e.g. fullHeight 300 at 0.25 gives 300 - 75 = 225.
                view.getLayoutParams().height = fullHeight - (int) (fullHeight * interpolatedTime);
            }

            view.requestLayout();
        } else {
            if (this.expanding) {
                view.getLayoutParams().height = fullHeight;
                view.requestLayout();
            } else {
                view.getLayoutParams().height = 0;
                view.setVisibility(View.GONE);
                view.requestLayout();
                // The view stays hidden as GONE, but its layout params get the captured height
                // back so a later animation reads the full size.
                view.getLayoutParams().height = fullHeight;
            }
        }
    }
}
