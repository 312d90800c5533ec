package com.dratanor;

/**
 * Listener notified when the account deletion has been delivered.
 */
public interface MyAccountDeleteListener {

	/**
	 * On delivery complete.
	 */
	void onDeliveryComplete();
}
