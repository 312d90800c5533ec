/*
 * Applies the button states from the billing layer to views in the purchase panel, where each
 * state gives a view id, a visibility mode and optional text. It is the callback passed to
 * requestButtonStates when the panel is shown.
 */
package com.dratanor.chatlist;

import android.view.View;
import android.widget.TextView;

import com.dratanor.billing.BillingResult;
import com.dratanor.billing.ButtonState;
import com.dratanor.billing.ButtonStatesListener;

import java.util.ArrayList;

final class BillingStateListener implements ButtonStatesListener {
  final BuyVipSubscriptionView panel;
  
  BillingStateListener(BuyVipSubscriptionView paramBuyVipSubscriptionView) {
    this.panel = paramBuyVipSubscriptionView;
  }
  
  public final void onButtonStatesLoaded(BillingResult paramBillingResult, ArrayList paramArrayList) {
    // A result other than success, or a null list, leaves every view as it was.
    if (paramBillingResult != BillingResult.SUCCESS || paramArrayList == null)
      return; 
    int b = 0;
    int i = paramArrayList.size();
    while (b < i) {
      ButtonState buttonState = (ButtonState)paramArrayList.get(b);
      // A zero view id has no target and is skipped, as is any id that is not found inside the
      // panel.
      if (buttonState.viewId != 0) {
        View view = this.panel.panel.findViewById(buttonState.viewId);
        if (view != null) {
          switch (buttonState.visibility) {
            case ENABLED:
              view.setVisibility(0);
              view.setEnabled(true);
              break;
            case DISABLED:
              view.setVisibility(0);
              view.setEnabled(false);
              break;
            // INVISIBLE keeps the view's layout space and leaves its enabled flag untouched.
            case INVISIBLE:
              view.setVisibility(4);
              break;
          } 
          // Text is set only for the ENABLED and DISABLED states, so an INVISIBLE view keeps its
          // old label.
          if (view instanceof TextView && buttonState.text != null) {
            switch (buttonState.visibility) {
              case ENABLED:
              case DISABLED:
                ((TextView)view).setText(buttonState.text);
                break;
            } 
          } 
        } 
      } 
      b++;
    } 
  }
}
