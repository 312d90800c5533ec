/*
 * Starts the slide-out animation on the tab's loading text after cancelling any running one, so a
 * half-finished slide-in does not fight it; HideAnimationListener then hides the overlay.
 */
package com.dratanor.chatlist;

import android.view.animation.Animation;

final class HideTabRunnable implements Runnable
{
       
       final BasePostTab tab;

    HideTabRunnable(BasePostTab tab)
    {
              
              this.tab = tab;
    }
    
    @Override
    public final void run()
    {
              Animation animation = tab.loadingText.getAnimation();
              if (animation != null)
              {
                        animation.cancel();
              }
              tab.loadingText.startAnimation(tab.slideOutAnimation);
    }
}
