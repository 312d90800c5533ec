/*
 * Drives a footer bar with three text actions: stop roulette, enter chat and next user. It
 * forwards clicks on them to a SearchActionListener and uses a numeric state to choose which
 * actions are visible.
 */
package com.dratanor.chatlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.ViewIds;

public final class CharRouletteFooter implements View.OnClickListener {
  private ViewGroup container;
  
  private TextView stopRouletteView;
  
  private TextView enterChatView;
  
  private TextView nextUserView;
  
  private SearchActionListener listener;
  
  /**
   * Both arguments must be non-null, and the container must hold all three ids, because the views
   * are used right after lookup.
   */
  public CharRouletteFooter(ViewGroup paramViewGroup, SearchActionListener paramSearchActionListener) {
    if (paramViewGroup == null)
      throw new NullPointerException("ViewGroup can't be null."); 
    if (paramSearchActionListener == null)
      throw new NullPointerException("CharRouletteFooterBarLayout.ActionListener can't be null."); 
    this.listener = paramSearchActionListener;
    this.container = paramViewGroup;
    this.stopRouletteView = (TextView)paramViewGroup.findViewById(ViewIds.crfb_textViewStopRoulette);
    this.enterChatView = (TextView)paramViewGroup.findViewById(ViewIds.crfb_textViewEnterChat);
    this.nextUserView = (TextView)paramViewGroup.findViewById(ViewIds.crfb_textViewNextUser);
    this.stopRouletteView.setOnClickListener(this);
    this.enterChatView.setOnClickListener(this);
    this.nextUserView.setOnClickListener(this);
  }
  
  public final void onClick(View paramView) {
    // Clicks are matched by view id against the three views, in order.
    if (this.listener != null)
      if (paramView.getId() == this.stopRouletteView.getId()) {
        this.listener.onStopRoulette();
      } else if (paramView.getId() == this.enterChatView.getId()) {
        this.listener.onEnterChat();
      } else if (paramView.getId() == this.nextUserView.getId()) {
        this.listener.onNextUser();
      }  
  }
  
  /**
   * State 1 shows stop and next user, state 2 shows only enter chat, and state 3 shows the bar
   * with no actions; any other value, such as 0, hides the whole bar.
   */
  public final void setState(int paramInt) {
    if (paramInt == 1) {
      this.stopRouletteView.setVisibility(0);
      this.enterChatView.setVisibility(8);
      this.nextUserView.setVisibility(0);
      this.container.setVisibility(0);
    } else if (paramInt == 2) {
      this.stopRouletteView.setVisibility(8);
      this.enterChatView.setVisibility(0);
      this.nextUserView.setVisibility(8);
      this.container.setVisibility(0);
    } else if (paramInt == 3) {
      this.stopRouletteView.setVisibility(8);
      this.enterChatView.setVisibility(8);
      this.nextUserView.setVisibility(8);
      this.container.setVisibility(0);
    } else {
      this.container.setVisibility(8);
    } 
  }
}
