package com.dratanor.chatlist;

/**
 * Single-method callback interface with onClose, which takes no arguments and returns nothing.
 */
public interface CloseListener {

	void onClose();
}
