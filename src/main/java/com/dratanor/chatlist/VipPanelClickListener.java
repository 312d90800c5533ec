/*
 * Routes clicks in the purchase panel by view identity: confirm buttons start a purchase, the
 * close view or textView4 hides the panel, and the terms text notifies tacListener.
 */
package com.dratanor.chatlist;

import android.view.View;

final class VipPanelClickListener implements View.OnClickListener {
  final BuyVipSubscriptionView panel;
  
  VipPanelClickListener(BuyVipSubscriptionView paramBuyVipSubscriptionView) {
    this.panel = paramBuyVipSubscriptionView;
  }
  
  public final void onClick(View paramView) {
    if (paramView == this.panel.confirmVipButton || paramView == this.panel.confirmVip2Button || paramView == this.panel.confirmVip3Button) {
      // purchase receives the clicked button's view id; nothing happens before a billing helper is
      // attached.
      if (this.panel.billingHelper != null)
        this.panel.billingHelper.purchase(paramView.getId()); 
    } else if (paramView == this.panel.closeView || paramView == this.panel.textView4) {
      this.panel.setVisible(false);
    } else if (paramView == this.panel.tacView && this.panel.tacListener != null) {
      this.panel.tacListener.onTacClicked();
    } 
  }
}
