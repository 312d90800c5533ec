package com.dratanor.chatlist;

/**
 * Callbacks for the items of the chat quick button's context menu.
 */
public interface ChatMenuListener {

	void onToggleFavorite();
	void onBlock();
	void onMute();
	void onReport();
	void onCopy();
}
