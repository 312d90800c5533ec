/*
 * Handles taps on the dim overlay: starts the age popup's slide-out if it is visible, else the
 * gender popup's, hides the overlay and cancels the pending 5-second auto-hide, matching what
 * HideMenuRunnable does on timeout.
 */
package com.dratanor;

import android.view.View;

final class ToggleMenuClickListener
  implements View.OnClickListener
{
  final RadarFragment radarFragment;
  
  ToggleMenuClickListener(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void onClick(View paramView)
  {
    if (this.radarFragment.popAge.container.getVisibility() == 0) {
      this.radarFragment.popAge.startAnimation(this.radarFragment.ageSlideOutAnimation);
    } else if (this.radarFragment.popGender.container.getVisibility() == 0) {
      this.radarFragment.popGender.startAnimation(this.radarFragment.genderSlideOutAnimation);
    }
    this.radarFragment.dimView.setVisibility(8);
    this.radarFragment.getHandler().removeCallbacks(this.radarFragment.hideMenuRunnable);
  }
}
