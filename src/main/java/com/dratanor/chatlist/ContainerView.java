/*
 * Base for view wrappers that hold one non-null ViewGroup and pass visibility changes and
 * animations straight to it.
 */
package com.dratanor.chatlist;

import android.view.ViewGroup;
import android.view.animation.Animation;

public abstract class ContainerView {
    public ViewGroup container;

    /**
     * Throws NullPointerException on a null container, so subclasses can rely on it being set.
     */
    public ContainerView(ViewGroup container) {
        if (container == null) {
            throw new NullPointerException("ViewGroup can't be null.");
        }
        this.container = container;
    }

    public final void setVisibility(int visibility) {
        this.container.setVisibility(visibility);
    }

    public final void startAnimation(Animation animation) {
        this.container.startAnimation(animation);
    }
}
