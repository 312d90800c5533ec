/*
 * Hides the adapter's selected item once its display time ends, then redraws every item view so
 * the change shows.
 */
package com.dratanor.chatlist;

final class ClearSelectionRunnable implements Runnable {
	final StreamAdapter owner;

	ClearSelectionRunnable(StreamAdapter owner)
	{
		this.owner = owner;
	}
	
    @Override
    public final void run()
    {
    	if (owner.selectedItem != null) {
    		// Adding the content id makes the adapter's acceptsValue report this item as already
    		// seen.
    		owner.hiddenIds.add(owner.selectedItem.getContent().toString());
    		// Update the status of the hidden item.
	    	owner.selectedItem.markAsUnread(owner.itemUpdateListener);
	    	owner.selectedItem = null;
    	}
    	for (LivestreamItemView current : owner.itemViews) {
    		current.refresh();
    	}
    }
}
