/*
 * Handles taps on a MatchGameItem. The avatar passes the shown user to the adapter, and the arrows
 * move the large photo one index back or forward.
 */
package com.dratanor.chatlist;

import android.view.View;

final class ItemClickListener2 implements View.OnClickListener
{
	final MatchGameItem item;

	ItemClickListener2(MatchGameItem itembuilder)
	{
		item = itembuilder;
	}

	@Override
	public final void onClick(View view)
	{
		// The avatar tap is ignored on the placeholder page, where ubo is null.
		if (view == item.avatarView && item.ubo != null) {
			item.adapter.onAvatarClick(item.ubo);
		} else if (view == item.rightArrow) {
			item.setLargePhoto(item.ubo, item.largePhotoPos + 1);
		} else if (view == item.leftArrow) {
			item.setLargePhoto(item.ubo, item.largePhotoPos - 1);
		}
	}
}
