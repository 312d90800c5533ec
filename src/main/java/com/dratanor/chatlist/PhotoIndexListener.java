/*
 * Shows the large photo at the small-photo slot index the user picked.
 */
package com.dratanor.chatlist;

final class PhotoIndexListener implements OnSlotSelectedListener
{
	final MatchGameItem item;

	PhotoIndexListener(MatchGameItem itembuilder)
	{
		item = itembuilder;
	}

	@Override
	public final void onSlotSelected(int i)
	{
		item.setLargePhoto(item.ubo, i);
	}
}
