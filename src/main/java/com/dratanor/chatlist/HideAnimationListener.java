/*
 * Hides the tab's loading overlay once the slide-out animation on its text finishes;
 * setVisibility(8) is View.GONE, so the overlay stops taking layout space.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener
{
       
       final BasePostTab tab;

    HideAnimationListener(BasePostTab tab)
    {
              
              this.tab = tab;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation)
    {
              tab.overlayLayout.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
