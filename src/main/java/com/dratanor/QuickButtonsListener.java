/*
 * Handles the radar footer's distance, age and gender buttons, each acting only when
 * radarGate.handleRootBack() returns true; when it returns false the gate may show the buy-VIP
 * view instead. Age and gender toggle their popup, keep the dim overlay shown and restart a
 * 5-second auto-hide, while distance opens the location picker whose result
 * RadarFragment.onActivityResult reads.
 */
package com.dratanor;

import android.content.Intent;

import com.dratanor.chatlist.FooterBarListener;
import com.dratanor.secondary_activities.YourLocationActivity;

final class QuickButtonsListener
  implements FooterBarListener
{
  final RadarFragment radarFragment;
  
  QuickButtonsListener(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void onDistanceClick()
  {
    if (this.radarFragment.radarGate.handleRootBack())
    {
      // Both popups are hidden before the picker opens, and the dim overlay is left visible behind
      // it.
      this.radarFragment.popAge.setVisibility(8);
      this.radarFragment.popGender.setVisibility(8);
      this.radarFragment.dimView.setVisibility(0);
      Intent localIntent = new Intent(this.radarFragment.getActivity(), YourLocationActivity.class);
      localIntent.putExtra("BUTTON_TXT_RESID_EXTRA", StringRes.ok);
      localIntent.putExtra("SAVE_DATA_EXTRA", false);
      // 8721 must match the case in RadarFragment.onActivityResult or the chosen city is never
      // saved.
      this.radarFragment.startActivityForResult(localIntent, 8721);
    }
  }
  
  public final void onAgeClick()
  {
    if (this.radarFragment.radarGate.handleRootBack())
    {
      // A tap while the age popup is visible (0 is View.VISIBLE) slides it out; otherwise the
      // gender popup is hidden first so at most one popup shows.
      if (this.radarFragment.popAge.container.getVisibility() == 0) {
        this.radarFragment.popAge.startAnimation(this.radarFragment.ageSlideOutAnimation);
      } else {
        this.radarFragment.popAge.setVisibility(0);
        this.radarFragment.popGender.setVisibility(8);
        this.radarFragment.popAge.startAnimation(this.radarFragment.fadeInAnimation);
      }
      this.radarFragment.dimView.setVisibility(0);
      // Removing before posting keeps one pending hide; e.g. taps at 0 s and 3 s give a single
      // hide at 8 s, not at 5 s.
      this.radarFragment.getHandler().removeCallbacks(this.radarFragment.hideMenuRunnable);
      this.radarFragment.getHandler().postDelayed(this.radarFragment.hideMenuRunnable, 5000L);
    }
  }
  
  public final void onGenderClick()
  {
    if (this.radarFragment.radarGate.handleRootBack())
    {
      if (this.radarFragment.popGender.container.getVisibility() == 0) {
        this.radarFragment.popGender.startAnimation(this.radarFragment.genderSlideOutAnimation);
      } else {
        this.radarFragment.popAge.setVisibility(8);
        this.radarFragment.popGender.setVisibility(0);
        this.radarFragment.popGender.startAnimation(this.radarFragment.fadeInAnimation);
      }
      this.radarFragment.dimView.setVisibility(0);
      this.radarFragment.getHandler().removeCallbacks(this.radarFragment.hideMenuRunnable);
      this.radarFragment.getHandler().postDelayed(this.radarFragment.hideMenuRunnable, 5000L);
    }
  }
}
