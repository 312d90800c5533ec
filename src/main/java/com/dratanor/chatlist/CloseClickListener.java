/*
 * Handles taps on the title bar's back button or its container. A set close listener takes
 * priority; otherwise mode 1 finishes the activity and any other mode acts as a back press.
 */
package com.dratanor.chatlist;

import android.view.View;

final class CloseClickListener implements View.OnClickListener 
{
	final TitleBar host;
	
	CloseClickListener(TitleBar layout)
	{
		this.host = layout;
	}
	
	public final void onClick(View v) 
	{
		if (v == host.backButton || v == host.container)
		{
			if (host.listener == null)
			{
				if (host.mode == 1)
				{
					host.context.finish();
				}
				else
				{
					host.context.onBackPressed();
				}
			}
			else
			{
				host.listener.onClose();
			}
		}
	}
}
