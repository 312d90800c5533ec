/*
 * Receives the three footer actions from CharRouletteFooter clicks.
 */
package com.dratanor.chatlist;

public interface SearchActionListener {
  void onEnterChat();
  
  void onStopRoulette();
  
  void onNextUser();
}
