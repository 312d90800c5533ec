package com.dratanor.chatlist;

/**
 * Callbacks for the other-profile context menu items and for its chat button.
 */
public interface OtherProfileActionListener {

	void onToggleFavorite();
	void onBlock();
	void onReport();
	void onChat();
}
