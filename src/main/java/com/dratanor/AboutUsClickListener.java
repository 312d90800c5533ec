/*
 * Sends each click from the four text views of an AboutUsFragment to a different action method of
 * that fragment's listener. A click on any other view, or a click while no listener is set, does
 * nothing.
 */
package com.dratanor;

import android.view.View;

final class AboutUsClickListener implements View.OnClickListener {
	final AboutUsFragment fragment;
	
	AboutUsClickListener(AboutUsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
    	if (fragment.listener != null) {
	        if (v == fragment.textFaq) {
	        	fragment.listener.onPrimaryAction();
	        } else if (v == fragment.textTac) {
	        	fragment.listener.onSecondaryAction();
	        } else if (v == fragment.textPp) {
	        	fragment.listener.onTertiaryAction();
	        } else if (v == fragment.textYp) {
	        	fragment.listener.onQuaternaryAction();
	        }
    	}
    }
}
