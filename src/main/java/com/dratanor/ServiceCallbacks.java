/*
 * Lifecycle hooks that LocationActivity calls from onResume and onStop when a delegate was found.
 */
package com.dratanor;

public interface ServiceCallbacks {
	void onActivityStop();

	void onActivityResume();
}
