/*
 * Feeds FeedEntry rows, each with an optional picture and an optional post, to a list view, newest
 * first. allItems is the master list without duplicates, and items, the list the ArrayAdapter
 * shows, is rebuilt from it on each addItems call. Every inflated row gets a NewsListItemHolder
 * kept in holders, so image-ready and refresh signals reach each row. A primary or secondary
 * selection waits in pendingPrimaryItem or pendingSecondaryItem until a delayed task on the
 * fragment's handler commits it, and committed ids go into pendingIds for acceptsValue. destroy
 * cancels the tasks, nulls the lists and sets destroyed, which getPosition, addItems and
 * onImageReady check first.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dratanor.DrawableRes;
import com.dratanor.LayoutResources;
import com.dratanor.LocationFragment;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ProfileStrings;
import com.dratanor.prefs.FeedEntry;
import com.dratanor.prefs.KeyFilter;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.PictureSelectListener;
import com.dratanor.view.StatusView;

import app.model.ChatMessage;
import app.model.Notification2;
import app.model.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class NewsListAdapter extends ArrayAdapter implements KeyFilter, AdapterListener
{
	/**
	 * getView cancels and reposts this, so rows inflated in a burst cause one onImageReady pass,
	 * 150 ms after the last inflation.
	 */
	private Runnable refreshTask = new NewsListRefreshTask(this);
	
	/**
	 * Posted by NewsListPrimaryListener after a delay. It commits pendingPrimaryItem and then
	 * refreshes every holder.
	 */
	Runnable primaryTask = new NewsListPrimaryTask(this);
	
	Runnable secondaryTask = new NewsListSecondaryTask(this);

	LocationFragment fragment;

	private BackStackController dataSource;

	/**
	 * The same list object passed to super, so it is what getView and getItem read. After addItems
	 * it holds a sorted copy of allItems.
	 */
	private List items;
	/**
	 * Every entry added so far, with duplicates (by equals) skipped. It starts as a copy of the
	 * constructor list.
	 */
	private List allItems;
	private StatusView viewCallbacks;
	private ItemClickListener itemCallbacks;
	private ReadyCheck userStore;
	private ProfileStrings actionHandler;
	private LayoutInflater layoutInflater;

	private Location userLocation;
	private Bitmap placeholderBitmap;

	private MessageDateFormatter dateFormatter;
	/**
	 * Holds the holder of each row view inflated so far. Recycled rows reuse their holder, so the
	 * list grows only when a new row is inflated.
	 */
	ArrayList holders;

	boolean destroyed;

	Notification2 pendingPrimaryItem;
	ChatMessage pendingSecondaryItem;
	/**
	 * Ids recorded each time a pending item is committed. acceptsValue answers from this list.
	 */
	ArrayList pendingIds;
	Handler handler;

	private Comparator timestampComparator = new NewsListTimestampComparator(this);
	private PictureSelectListener primaryListener = new NewsListPrimaryListener(this);
	private PictureSelectListener secondaryListener = new NewsListSecondaryListener(this);
	ResultCallback primaryDeliveryListener = new NewsListPrimaryDeliveryListener(this);
	ResultCallback secondaryDeliveryListener = new NewsListSecondaryDeliveryListener(this);

	/**
	 * Smallest post time and smallest picture timestamp seen. Each stays Long.MAX_VALUE until an
	 * entry with that part arrives.
	 */
	private long minPostTime;
	private long minTimestamp;

	@Override
	public final int getPosition(Object item)
	{
		FeedEntry tmpItem = (FeedEntry)item;
		if ((destroyed) || (tmpItem == null)) {
			return -1;
		}
		// lastIndexOf matches by equals, so if equal entries appear, the later index is returned.
		return this.items.lastIndexOf(tmpItem);
	}

	public NewsListAdapter(LocationFragment fragmnt, List newsItems, ReadyCheck userStore, BackStackController dataSource, ProfileStrings tabActionHandler, StatusView viewCallbacks, ItemClickListener callbacks, Location userLocation)
	{
		// ArrayAdapter keeps newsItems as its backing list, and items refers to the same list.
		super(fragmnt.getActivity(), LayoutResources.news_list_item, newsItems);
		
		itemCallbacks = callbacks;
		this.viewCallbacks = viewCallbacks;
		this.dataSource = dataSource;
		fragment = fragmnt;
		this.userStore = userStore;
		actionHandler = tabActionHandler;
		items = newsItems;
		this.userLocation = userLocation;
		handler = fragmnt.getHandler();

		dateFormatter = new MessageDateFormatter(fragmnt.getActivity());
		layoutInflater = ((LayoutInflater)fragmnt.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		placeholderBitmap = BitmapUtils.decodeResource(fragmnt.getResources(), DrawableRes.photo_placeholder);

		// A separate copy, so clearing items in addItems or destroy does not wipe the master list
		// first.
		allItems = new ArrayList(items);
		holders = new ArrayList();
		pendingIds = new ArrayList();

		minPostTime = Long.MAX_VALUE;
		minTimestamp = Long.MAX_VALUE;

		// Seeds both minimums from the initial entries. For example, picture timestamps 500 and
		// 300 leave minTimestamp at 300.
		for (int i = 0; i < items.size(); i++)
		{
			FeedEntry item = (FeedEntry)items.get(i);
			
			if (item.picture != null)
			{
				minTimestamp = Math.min(minTimestamp, item.picture.getTimestamp());
			}
			
			if (item.post != null)
			{
				minPostTime = Math.min(minPostTime, item.post.getPostTime());
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;

		// A new row view gets a holder, is remembered in holders, and restarts the image-refresh
		// timer.
		if (convertView == null)
		{
			vi = layoutInflater.inflate(LayoutResources.news_list_item, null);
			
			NewsListItemHolder holder = new NewsListItemHolder(fragment,
													   this, 
													   (ViewGroup)vi,
													   userStore,
													   dataSource,
													   dateFormatter,
													   itemCallbacks,
													   secondaryListener,
													   primaryListener,
													   placeholderBitmap,
													   userLocation);
			vi.setTag(holder);
			holders.add(holder);

			// Cancel-then-post restarts the 150 ms timer. Five rows inflated 20 ms apart therefore
			// yield a single run.
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 150L);
		}
		else
		{
			vi = convertView;
		}
		
		NewsListItemHolder holder = (NewsListItemHolder)vi.getTag();

		FeedEntry entry = (FeedEntry)getItem(position);

		// Rebinding replaces whatever entry a recycled holder showed before.
		holder.entry = entry;
		holder.pictureView.setItem(entry.picture);
		holder.postView.bind(entry.post);
		holder.descriptionView.setText(entry.getDescription(holder.context));

		// An entry with neither picture nor post centres its description text.
		if (entry.picture == null && entry.post == null)
		{
			holder.descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		else
		{
			holder.descriptionView.setGravity(Gravity.LEFT);
		}

		if (entry.picture == null)
		{
			holder.pictureView.setVisibility(View.GONE);
		}
		else
		{
			holder.pictureView.setVisibility(View.VISIBLE);
		}
		
		if (entry.post == null)
		{
			holder.postView.setVisibility(View.GONE);
		}
		else
		{
			holder.postView.setVisibility(View.VISIBLE);
		}

		return vi;
	}

	@Override
	public final void onImageReady()
	{
		if (!destroyed)
		{
			// Passes the signal to each remembered row holder.
			Iterator it = holders.iterator();
			while (it.hasNext())
			{
				((NewsListItemHolder)it.next()).onImageReady();
			}
		}
	}

	public final void destroy()
	{
		// Queued tasks are cancelled first, so none of them runs against the lists nulled below.
		handler.removeCallbacks(refreshTask);
		handler.removeCallbacks(primaryTask);
		handler.removeCallbacks(secondaryTask);

		destroyed = true;

		holders.clear();
		holders = null;

		// items is the adapter's backing list, so this clear empties what the view shows.
		items.clear();
		items = null;

		allItems.clear();
		allItems = null;

		pendingIds.clear();
		pendingIds = null;

		pendingPrimaryItem = null;
		pendingSecondaryItem = null;

		placeholderBitmap = null;

		notifyDataSetChanged();
	}

	/**
	 * Collects the picture of each shown entry in display order, skipping entries without one.
	 */
	public final ArrayList getUsers()
	{
		ArrayList result = new ArrayList();

		Iterator it = items.iterator();
		while (it.hasNext())
		{
			FeedEntry item = (FeedEntry)it.next();
			if (item.picture != null)
			{
				result.add(item.picture);
			}
		}

		return result;
	}

	public final void addItems(List newsItems)
	{
		if ((!destroyed) && (newsItems != null))
		{
			for (int i = 0; i < newsItems.size(); i++)
			{
				FeedEntry toAdd = (FeedEntry)newsItems.get(i);
				// contains uses equals, so an entry already held is skipped and the minimums are
				// left unchanged.
				if (!allItems.contains(toAdd))
				{
					allItems.add(toAdd);
					
					if (toAdd.picture != null)
					{
						minTimestamp = Math.min(minTimestamp, toAdd.picture.getTimestamp());
					}
					if (toAdd.post != null)
					{
						minPostTime = Math.min(minPostTime, toAdd.post.getPostTime());
					}		
				}
			}

			if (!destroyed)
			{
				// Clears and notifies before refilling, then sorts newest first and notifies
				// again. For example, timestamps 3, 9, 5 display as 9, 5, 3.
				items.clear();
				notifyDataSetChanged();
				items.addAll(allItems);
				Collections.sort(items, timestampComparator);
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Returns Long.MAX_VALUE if no entry has had a picture.
	 */
	public final long getMinTimestamp()
	{
		return minTimestamp;
	}

	@Override
	public final boolean acceptsValue(String val)
	{
		// Only valid before destroy, which nulls pendingIds.
		return pendingIds.contains(val);
	}

	@Override
	public final boolean acceptsKey(String uid)
	{
		// True when uid equals the pending primary item's content text or the pending secondary
		// item's sender name. False when neither item is pending.
		return ((pendingPrimaryItem != null) && (pendingPrimaryItem.getContent().toString().equals(uid))) || ((pendingSecondaryItem != null) && (pendingSecondaryItem.getSenderName().equals(uid)));
	}
}
