/*
 * Gates radar actions on the fragment's billingChecker: handleRootBack() returns true only when a
 * checker is set and not ready. A set, ready checker makes it return false and show the buy-VIP
 * view when asked; with no checker it returns false silently.
 */
package com.dratanor;

import com.dratanor.prefs.BackStackController;

final class RadarBillingGate extends BackStackController
{
  final RadarFragment radarFragment;
  
  RadarBillingGate(RadarFragment paramRadarFragment)
  {
    super();
    this.radarFragment = paramRadarFragment;
  }
  
  @Override
  public final boolean handleRootBack()
  {
    return handleRootBackWith(true);
  }
  
  @Override
  public final boolean handleRootBackWith(boolean paramBoolean)
  {
    boolean bool = false;
    if (this.radarFragment.billingChecker != null)
    {
      if (!this.radarFragment.billingChecker.isReady()) {
        bool = true;
      }
      if ((!bool) && (paramBoolean)) {
        this.radarFragment.buyVipView.setVisible(true);
      }
    }
    return bool;
  }
}
