package com.dratanor.chatlist;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.model.Notification2;
import app.model.ResultCallback;

import com.dratanor.LayoutResources;
import com.dratanor.LocationFragment;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.KeyFilter;
import com.dratanor.view.PictureSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An adapter that presents a grid view of incoming livestream items.
 * The adapter keeps the incoming item list internally and updates all views
 * from here.
 *
 */
public final class StreamAdapter extends ArrayAdapter implements KeyFilter, AdapterListener
{
	/**
	 * The currently selected item if any.
	 */
	Notification2 selectedItem;
	/**
	 * Incoming and existing items.
	 */
	private List<Notification2> items;
	/**
	 * List of id's of all messages that are currently not available anymore. 
	 */
	ArrayList<String> hiddenIds;
	/**
	 * The hosting fragment.
	 */
	LocationFragment host;
	/**
	 * Content loader.
	 */
	private ImageLoader imageLoader;
	/**
	 * Access on the UI thread.
	 */
	Handler handler;
	/**
	 * Listener for click events on items.
	 */
	private ItemClickListener itemClickListener;
	/**
	 * Flag to prevent refreshes after detaching the adapter from the fragment.
	 */
	private boolean destroyed;
	/**
	 * Current best known location.
	 */
	private Location location;
	/**
	 * All item views created by this adapter, so they can be refreshed together.
	 */
	ArrayList<LivestreamItemView> itemViews;
	/**
	 * Also store all items in the system - from all listings (latest, best).
	 */
	private List<Notification2> allItems;
	/**
	 * Collections utility.
	 */
	private Comparator newestComparator = new TimestampComparator(this);		
	/**
	 * Collections utility.
	 */	
	private Comparator likesComparator = new LikesComparator(this);		
	/**
	 * Inflates the grid item views.
	 */	
	private LayoutInflater inflater;
	/**
	 * Here we store the current listing criterion for the generated sections. 
	 */
	private int sortOrder;
	/**
	 * Access restrictions for the user. 
	 */
	private BackStackController likeGate;
	
	/* UI -> ADAPTER EVENTS */
	
    /**
	 * Handler for showing an inline snapchat picture on tap. 
	 */
	private PictureSelectListener selectionListener = new SelectionListener(this);
	
	/* ADAPTER -> UI EVENTS */
	
	/**
	 * Refresh all views that depend on image availability.
	 */
	private Runnable refreshRunnable = new RefreshRunnable(this);
	/**
	 * Reset the screen when a snapchat message hides again after some time.
	 */
	Runnable clearSelectionRunnable = new ClearSelectionRunnable(this);
	/**
	 * Refreshes the adapter after an item's status update.
	 */
	ResultCallback itemUpdateListener = new ItemUpdateListener(this);
	
	
	/**
	 * Finds the last position of the specified item in the adapter's item list.
	 * 
	 * @param item the Notification2 object to search for
	 * @return the last position of the item if present or -1
	 */
	
	@Override
	public final int getPosition(Object item)
	{
		// Uses lastIndexOf with equals(), so with duplicates this returns the last match.
		return indexOfItem((Notification2)item);
	}
	
	/**
	 * The adapter is always a subordinate of a fragment.
	 * 
	 * @param host the enclosing Fragment (LocationFragment) - at least used for the content loader and the location.
	 * @param items all messages processed so far
	 * @param likeGate access check for the like action
	 * @param itemClickListener listener for taps on items
	 */
	public StreamAdapter(LocationFragment host, List<Notification2> items, BackStackController likeGate, ItemClickListener itemClickListener) {
		// The ArrayAdapter keeps this same list. Clearing or refilling items therefore changes
		// what the adapter shows.
		super(host.getActivity(), LayoutResources.livestream_grid_item, items);
		this.host = host;
		this.itemClickListener = itemClickListener;
		this.items = items;
		this.handler = host.getHandler();
		this.location = host.getCurrentLocation();
		this.imageLoader = host.getListenerRegistry();
		this.likeGate = likeGate;
		inflater = (LayoutInflater)host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemViews = new ArrayList<LivestreamItemView>();
		// allItems is the master list for every listing. items is rebuilt from it on each sort.
		allItems = new ArrayList(this.items);
		hiddenIds = new ArrayList<String>();
	}
	

    /**
     * Generate new grid item views from layout.
     * Costly operation.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

    	// Set-up conditions.
        LivestreamItemView itemView = null;
        ViewGroup rowView = null;

        // A new view is tracked in itemViews so onImageReady and ClearSelectionRunnable can reach
        // it.
        if (convertView == null) {    	
        	
        	// Instantiate a new grid item view.
    	    rowView = (ViewGroup)inflater.inflate(LayoutResources.livestream_grid_item, null);
    	    
    	    // Initialize it with this adapter.
    	    itemView = new LivestreamItemView(host, this, rowView, handler, imageLoader, likeGate, location, itemClickListener, selectionListener);
    		
    	    // Remember the view.
    	    rowView.setTag(itemView);
    		itemViews.add(itemView);   
    		
    		// Plan a delayed refresh.
		    handler.removeCallbacks(refreshRunnable);
			// Removing the callback first means a burst of new views leads to one refresh, 150 ms
			// after the last one.
			handler.postDelayed(refreshRunnable, 150L);
        } else {
        	// A recycled row keeps its LivestreamItemView in the tag. setItem below rebinds it.
        	rowView = (ViewGroup)convertView;
        }
        	
    	// In any case update the display content.
	    Notification2 item = (Notification2)getItem(position);
	    // Update data.
	    itemView = (LivestreamItemView) rowView.getTag();
	    itemView.setItem(item);
        
	    // Done.
        return rowView;
    }
    
    
    /**
     * Internal method for checking the index of an item directly.
     * @param item The Notification2 that holds sender and content.
     * @return -1 if not in list, the absolute index if its present.
     */
    public final int indexOfItem(Notification2 item)
    {
    	if (item == null) {
    		return -1; 
    	} else {
    		return items.lastIndexOf(item);
    	}
    }

    
    /**
     * Implementation of the AdapterListener interface.
     */
	@Override
	public final void onImageReady() {
		// Required because destroy() nulls itemViews.
		if (!destroyed) {
			for (LivestreamItemView component : itemViews) {
				component.onImageReady();
			}
		}
	}

    /**
     * Stops pending refreshes and releases all lists.
     */
    public final void destroy()
    {
    	// Pending runnables are removed before the lists are nulled, because both dereference
    	// them.
    	handler.removeCallbacks(refreshRunnable);
    	handler.removeCallbacks(clearSelectionRunnable);
    	destroyed = true;
    	itemViews.clear();
    	itemViews = null;
    	items.clear();
    	items = null;
    	allItems.clear();
    	allItems = null;
    	hiddenIds.clear();
    	hiddenIds = null;
    	selectedItem = null;
    	// The shared list is now empty, so the grid redraws with no rows.
    	notifyDataSetChanged();
    }
    
    
    /**
     * Prepends messages to the item list.
     */
	public final void prependItems(List list) 
    {
		if (destroyed || list == null) {
			return;
		}
		// Iterating backwards while inserting at index 0 keeps the input order: [a,b,c] ends up as
		// a,b,c at the front. Items that are already present (by equals) are skipped.
		for (int i = list.size() - 1; i >= 0; --i) {
			// Make sure list does not already contain the item.
			if (!allItems.contains(list.get(i))) {
				allItems.add(0, (Notification2)list.get(i));	
			}
		}

		// Rebuilds the adapter list in the current order.
		sortItems(sortOrder);
	}
	
	
    /**
     * Appends messages to the item list.
     */
	public final void appendItems(List list) 
    {
		if (destroyed || list == null) {
			return;
		}
		for (int i = 0; i < list.size(); ++i) {
			// Make sure list does not already contain the item.
			if (!allItems.contains(list.get(i))) {
				allItems.add((Notification2)list.get(i));
			}
		}

		// Rebuilds the adapter list in the current order.
		sortItems(sortOrder);
    }
    
	
	/**
	 * Returns the timestamp of the first element in the list.
	 */
	public final long firstItemTimestamp()
	{
		// Long.MIN_VALUE signals an empty or destroyed adapter.
		if (destroyed || getCount() <= 0) {
			return Long.MIN_VALUE;
		} else {
			return allItems.get(0).getTimestamp();
		}
	}

	
	/**
	 * Returns the timestamp of the last element in the list.
	 */
	public final long lastItemTimestamp() 
	{
		if (destroyed || getCount() <= 0) {
			return Long.MIN_VALUE;
		} else {
			return allItems.get(getCount() - 1).getTimestamp();
		}
	}

	
	/**
     * Sorts the items in the adapter list: latest (1) or best (2) first.
     */
	public final void sortItems(int sortOrder)
	{
		// Remember for later refresh.
		this.sortOrder = sortOrder;
		
		if (destroyed) {
			return;
		}
    	// The shared list is refilled in place, since the ArrayAdapter holds this reference.
    	items.clear();
    	notifyDataSetChanged();
    	items.addAll(allItems);
		// Any other value, including the initial 0, keeps the order of allItems.
		switch (sortOrder) {
			case 1:
				Collections.sort(items, newestComparator);
				break;
			case 2:
				Collections.sort(items, likesComparator);
				break;
		}
		notifyDataSetChanged();
	}
	
	
    /**
     * Implementation of the KeyFilter interface.
     */
	@Override
	public final boolean acceptsValue(String value) {
		// True for content ids already shown and then hidden by the selection timer or by a newer
		// selection.
		return hiddenIds.contains(value);
	}

	
	/**
	 * Implementation of the KeyFilter interface.
	 */
	@Override
	public final boolean acceptsKey(String key) {
		// True only for the content of the currently selected item.
		return selectedItem != null && selectedItem.getContent().toString().equals(key);
	}

	
	/**
	 * Returns the list of items stored in the stream adapter.
	 */
	public final List getItems()
	{
		// Returns the live list, which becomes null after destroy().
		return items;
	}
}
