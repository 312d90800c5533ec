/*
 * Clickable span set over the whole terms text of the purchase panel; its only effect is to draw
 * that text underlined.
 */
package com.dratanor.chatlist;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class TacTextSpan extends ClickableSpan {
  final BuyVipSubscriptionView panel;
  
  TacTextSpan(BuyVipSubscriptionView paramBuyVipSubscriptionView) {
    this.panel = paramBuyVipSubscriptionView;
  }
  
  public final void onClick(View paramView) {}
  
  public final void updateDrawState(TextPaint paramTextPaint) {
    paramTextPaint.setUnderlineText(true); 
  }
}
