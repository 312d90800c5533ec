/*
 * Adapts a list of text messages to rows, creating one holder per inflated row and rebinding
 * holders as the list view recycles rows. It registers a weak change listener with each added
 * message's sender, and any sender change posts a single merged notifyDataSetChanged. Each new row
 * schedules a delayed image reload across all holders, so pictures load after layout. destroy
 * unregisters from senders, cancels the pending notify and drops both lists, after which
 * isDestroyed returns true.
 */
package com.dratanor.chatlist;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dratanor.LayoutResources;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;
import app.model.TextMessage;
import app.model.UserListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class NewsOverviewAdapter extends ArrayAdapter implements AdapterListener {
	private ArrayList items;
	private ArrayList holders;
	private NewsItemListener callback;
	private ImageLoader imageLoader;
	private Location location;
	private boolean destroyed;
	private boolean canDelete;
	private MessageDateFormatter dateFormatter;
	private LayoutInflater inflater;
	private Bitmap placeholder;
	/**
	 * Held in a strong field so the listener stays alive while senders are given only
	 * weakListener.
	 */
	private UserListener changeListener = new AdapterChangeListener(this);
	private WeakReference weakListener;
	private Runnable refreshTask = new AdapterRefreshTask(this);
	/**
	 * Package-visible, like handler, so AdapterChangeListener can cancel and repost it.
	 */
	Runnable notifyTask = new NotifyChangeTask(this);
	Handler handler;
	
	public NewsOverviewAdapter(Context context, ArrayList<TextMessage> messages, Handler handler, Location location, ImageLoader imageLoader, NewsItemListener callback, Bitmap placeholder) {
		super(context, LayoutResources.news_overview_list_item, messages);
		this.weakListener = new WeakReference(this.changeListener);
		this.location = location;
		this.imageLoader = imageLoader;
		this.callback = callback;
		this.items = messages;
		this.handler = handler;
		this.canDelete = false;
		this.placeholder = placeholder;
		this.dateFormatter = new MessageDateFormatter(context);
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.holders = new ArrayList<NewsItemHolder>();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		NewsItemHolder holder;
		
		// Only a freshly inflated row gets a new holder; recycled views carry theirs in the tag.
		if (convertView == null) {
			view = inflater.inflate(LayoutResources.news_overview_list_item, null);
			holder = new NewsItemHolder(this.getContext(), (ViewGroup)view, handler, imageLoader, location, dateFormatter, callback, placeholder, canDelete);
			view.setTag(holder);
			holders.add(holder);
			// Each new row restarts the 150 ms delay, so a burst of rows causes one reload. For
			// example, five rows inflated 20 ms apart give one reload about 150 ms after the
			// fifth.
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 150);
		} else {
			view = convertView;
		}
		
		holder = (NewsItemHolder)view.getTag();
		holder.bind((TextMessage)getItem(position));
		
	    return view;
	}
	
	@Override
	public final void onImageReady() {
		// holders is null after destroy, so this flag guards the loop.
		if (!this.destroyed) {
			NewsItemHolder holder;
			for (Iterator i = holders.iterator(); i.hasNext(); ) {
				 holder = (NewsItemHolder)i.next();
				 holder.onImageReady();
			}
		}
	}
	
	public final void destroy() {
        this.handler.removeCallbacks(notifyTask);
		if (items != null) {
			TextMessage message;
			for (Iterator i = items.iterator(); i.hasNext(); ) {
				 message = (TextMessage)i.next();
				 // Removing weakListener stops this sender's change callbacks from reaching the
				 // adapter.
				 message.getSender().removeReference(weakListener);
			}
		}
		this.destroyed = true;
        holders.clear();
        holders = null;
        items.clear();
        items = null;
        this.notifyDataSetChanged();
	}
	
	@TargetApi(11)
	@Override
	public final void addAll(Collection messages) {
		if (messages != null) {
			TextMessage message;
			for (Iterator i = messages.iterator(); i.hasNext(); ) {
				 message = (TextMessage)i.next();
				 // contains relies on TextMessage equality, so a message already in the list is
				 // neither registered again nor added twice.
				 if (!items.contains(message)) {
					 message.getSender().addReference(weakListener);
					 this.add(message);
				 }
			}
		}
	}
	
	public final void addFirst(TextMessage item) {
		if (!this.destroyed && item != null && !this.items.contains(item)) {
			// Writes straight into the backing list without notifying, so the change only shows
			// after the next notifyDataSetChanged.
			this.items.add(0, item);
			item.getSender().addReference(weakListener);
		}
	}
	
	public final void addLast(TextMessage item) {
		if (!this.destroyed && item != null && !this.items.contains(item)) {
			this.items.add(this.items.size(), item);
			item.getSender().addReference(weakListener);
		}	
	}
	
	public final boolean isDestroyed() {
		return this.destroyed;
	}
}
