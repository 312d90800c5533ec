/*
 * Relays the item's next-button callback to its adapter, which then recomputes the paging state in
 * updateNavigation.
 */
package com.dratanor.chatlist;

final class AdapterNotifier implements OnNextClickedListener
{
	final MatchGameItem item;

	AdapterNotifier(MatchGameItem itembuilder)
	{
		item = itembuilder;
	}

	/**
	 * The call reaches the adapter that created this item, so any navigation change applies to the
	 * whole list.
	 */
	@Override
	public final void onNextClicked()
	{
		item.adapter.updateNavigation();
	}
}
