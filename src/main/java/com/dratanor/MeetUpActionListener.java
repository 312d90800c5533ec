package com.dratanor;

/**
 * Callback for meet-up actions.
 * 
 */
public interface MeetUpActionListener {
	/**
	 * The action is a code from 1 to 8 sent by MeetUpClickListener.
	 */
	public void onAction(int action);
}
