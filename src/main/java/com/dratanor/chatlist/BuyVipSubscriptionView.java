/*
 * Wraps a RelativeLayout that holds three confirm buttons, a close view, terms text and several
 * HTML texts, and shows or hides it with animations. One shared VipPanelClickListener routes all
 * clicks. Attaching a billing helper records which buttons are visible and disables them all, and
 * setButtonsEnabled later uses that record. Each show with billing available asks for button
 * states, which BillingStateListener applies. setVisible uses billingHelper without a null check,
 * so a helper must be attached before the panel is shown or hidden.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.StringRes;
import com.dratanor.ViewIds;

public final class BuyVipSubscriptionView {
  /**
   * Null until setBillingHelper is called; purchase clicks are ignored while it is null.
   */
  com.dratanor.billing.BillingHelper billingHelper;
  
  /**
   * The root layout; it is shown and hidden as a whole, and BillingStateListener also looks up
   * view ids in it.
   */
  RelativeLayout panel;
  
  Button confirmVipButton;
  
  Button confirmVip2Button;
  
  Button confirmVip3Button;
  
  View closeView;
  
  TextView tacView;
  
  TextView textView4;
  
  private TextView textView10;
  
  private Animation showAnimation;
  
  private Animation hideAnimation;
  
  // Whether each confirm button was shown before the billing helper was attached
  private boolean[] buttonVisibilityState = new boolean[] { true, false, false };
  
  /**
   * Set by the owner and called when the terms text is clicked; it may stay null.
   */
  public BvsActionListener tacListener;
  
  /**
   * One listener shared by all the clickable views, which it tells apart by identity.
   */
  private View.OnClickListener clickListener = new VipPanelClickListener(this);
  
  /**
   * Both arguments are checked before any lookup; the layout must contain every id used below,
   * because each result is used at once.
   */
  public BuyVipSubscriptionView(RelativeLayout paramRelativeLayout, Context paramContext) {
    if (paramRelativeLayout == null)
      throw new NullPointerException("RelativeLayout can't be null."); 
    if (paramContext == null)
      throw new NullPointerException("Context can't be null."); 
    this.panel = paramRelativeLayout;
    this.showAnimation = AnimationUtils.loadAnimation(paramContext, 17432576);
    this.hideAnimation = AnimationUtils.loadAnimation(paramContext, 17432577);
    // Only the hide animation has a listener, which sets the panel GONE at its end; showing sets
    // VISIBLE before it starts the animation.
    this.hideAnimation.setAnimationListener(new AnimationHideListener(this));
    this.confirmVipButton = (Button)paramRelativeLayout.findViewById(ViewIds.bvs_buttonConfirmVip);
    this.confirmVipButton.setOnClickListener(this.clickListener);
    this.confirmVip2Button = (Button)paramRelativeLayout.findViewById(ViewIds.bvs_buttonConfirmVip2);
    this.confirmVip2Button.setOnClickListener(this.clickListener);
    this.confirmVip3Button = (Button)paramRelativeLayout.findViewById(ViewIds.bvs_buttonConfirmVip3);
    this.confirmVip3Button.setOnClickListener(this.clickListener);
    this.closeView = paramRelativeLayout.findViewById(ViewIds.bvs_viewClose);
    this.closeView.setOnClickListener(this.clickListener);
    // The close text gets a clickable, underlined span over its full length only when the close
    // view is a TextView; LinkMovementMethod is what delivers clicks on spans.
    if (this.closeView instanceof TextView) {
      TextView textView = (TextView)this.closeView;
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      // Setting the text again as SPANNABLE makes getText return a Spannable, so the cast on the
      // next line holds.
      textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
      Spannable spannable = (Spannable)textView.getText();
      spannable.setSpan(new CloseTextSpan(this), 0, spannable.length(), 33);
    } 
    this.tacView = (TextView)paramRelativeLayout.findViewById(ViewIds.bvs_textViewTac);
    this.tacView.setOnClickListener(this.clickListener);
    this.textView10 = (TextView)paramRelativeLayout.findViewById(ViewIds.bvs_textView10);
    this.textView4 = (TextView)paramRelativeLayout.findViewById(ViewIds.bvs_textView4);
    this.tacView.setMovementMethod(LinkMovementMethod.getInstance());
    this.tacView.setText(this.tacView.getText(), TextView.BufferType.SPANNABLE);
    Spannable spannable = (Spannable)this.tacView.getText();
    spannable.setSpan(new TacTextSpan(this), 0, spannable.length(), 33);
    this.textView4.setOnClickListener(this.clickListener);
    // This text is parsed as HTML from a string resource, while the three texts below reparse the
    // text already set in the layout.
    this.textView10.setText(Html.fromHtml(paramContext.getString(StringRes.billing_bvsl_txt_10)));
    TextView htmlTextView = (TextView)paramRelativeLayout.findViewById(ViewIds.bvs_textView6);
    // The cast requires the layout text to be a plain String; styled text from the layout would be
    // another CharSequence type, and the cast would throw.
    htmlTextView.setText(Html.fromHtml((String)htmlTextView.getText()));
    htmlTextView = (TextView)paramRelativeLayout.findViewById(ViewIds.bvs_textView7);
    htmlTextView.setText(Html.fromHtml((String)htmlTextView.getText()));
    htmlTextView = (TextView)paramRelativeLayout.findViewById(ViewIds.bvs_textView8);
    htmlTextView.setText(Html.fromHtml((String)htmlTextView.getText()));
  }
  
  /**
   * Records whether each confirm button is VISIBLE at attach time, then disables all of them. A
   * null helper only clears the field and keeps the old record.
   */
  public final void setBillingHelper(com.dratanor.billing.BillingHelper paramBillingHelper) {
    boolean bool2, bool1 = true;
    this.billingHelper = paramBillingHelper;
    if (paramBillingHelper != null) {
      boolean bool;
      boolean[] arrayOfBoolean = this.buttonVisibilityState;
      if (this.confirmVipButton.getVisibility() == 0) {
        bool = true;
      } else {
        bool = false;
      } 
      arrayOfBoolean[0] = bool;
      arrayOfBoolean = this.buttonVisibilityState;
      if (this.confirmVip2Button.getVisibility() == 0) {
        bool = true;
      } else {
        bool = false;
      } 
      arrayOfBoolean[1] = bool;
      arrayOfBoolean = this.buttonVisibilityState;
      if (this.confirmVip3Button.getVisibility() == 0) {
        bool2 = bool1;
      } else {
        bool2 = false;
      } 
      arrayOfBoolean[2] = bool2;
      setButtonsEnabled(false);
    } 
  }
  
  /**
   * Buttons that were visible in the record become VISIBLE when enabled and INVISIBLE when
   * disabled, keeping their space; the others are GONE either way. For example, with the record
   * {true, false, false} and true, only the first button shows.
   */
  public final void setButtonsEnabled(boolean paramBoolean) {
    this.confirmVipButton.setEnabled(paramBoolean);
    this.confirmVip2Button.setEnabled(paramBoolean);
    this.confirmVip3Button.setEnabled(paramBoolean);
    int visibility;
    Button button2 = this.confirmVipButton;
    if (this.buttonVisibilityState[0]) {
      visibility = paramBoolean ? 0 : 4;
    } else {
      visibility = 8;
    } 
    button2.setVisibility(visibility);
    button2 = this.confirmVip2Button;
    if (this.buttonVisibilityState[1]) {
      visibility = paramBoolean ? 0 : 4;
    } else {
      visibility = 8;
    } 
    button2.setVisibility(visibility);
    Button button1 = this.confirmVip3Button;
    if (this.buttonVisibilityState[2]) {
      visibility = paramBoolean ? 0 : 4;
    } else {
      visibility = 8;
    } 
    button1.setVisibility(visibility);
  }
  
  /**
   * Acts only on a change: showing a panel that is already visible, or hiding one that is not,
   * does nothing.
   */
  public final void setVisible(boolean paramBoolean) {
    if (paramBoolean) {
      if (this.panel.getVisibility() != 0) {
        // The running animation is cancelled before VISIBLE is set, so an end callback from a
        // cancelled hide cannot leave the panel GONE.
        Animation animation = this.panel.getAnimation();
        if (animation != null)
          animation.cancel(); 
        this.panel.setVisibility(0);
        this.panel.startAnimation(this.showAnimation);
        // Button states are fetched on every show while billing is available.
        if (this.billingHelper.isAvailable())
          this.billingHelper.requestButtonStates(new BillingStateListener(this)); 
      } 
    } else if (this.panel.getVisibility() == 0) {
      Animation animation = this.panel.getAnimation();
      if (animation != null)
        animation.cancel(); 
      // The panel stays VISIBLE while the hide plays, and AnimationHideListener sets it GONE at
      // the end.
      this.panel.startAnimation(this.hideAnimation);
      if (this.billingHelper.isAvailable());
    } 
  }
}
