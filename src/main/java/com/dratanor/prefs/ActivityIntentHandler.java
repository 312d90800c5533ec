package com.dratanor.prefs;

import android.content.Intent;

/**
 * Implemented by screens that take an incoming Intent and return an int result.
 */
public interface ActivityIntentHandler {
	
	/**
	 * Handles the specified intent. 
	 * 
	 * @param intent the intent.
	 */
	int handleIntent(Intent intent);

}
