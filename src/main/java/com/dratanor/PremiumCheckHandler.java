/*
 * Returns true only when a billingChecker exists and is not ready. When the checker is ready and
 * showBuyNow is set, the buy-VIP view is made visible and the method returns false. When there is
 * no checker, it returns false and does nothing. handleRootBack always asks for the view to be
 * shown.
 */
package com.dratanor;

import com.dratanor.prefs.BackStackController;

/**
 * Checks the VIP state of the livestream fragment's billing checker.
 */
final class PremiumCheckHandler extends BackStackController {
  final LivestreamFragment fragment;

  PremiumCheckHandler(LivestreamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean handleRootBack() {
    return handleRootBackWith(true);
  }

  @Override
  public final boolean handleRootBackWith(boolean showBuyNow) {
    boolean result = false;
    if (fragment.billingChecker != null) {
      if (!fragment.billingChecker.isReady()) {
        result = true;
      }

      if (!result && showBuyNow) {
        fragment.buyVipSubscriptionView.setVisible(true);
      }
    }
    return result;
  }
}
