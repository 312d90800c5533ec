/*
 * Adapts group messages to rows in the same way as the text-message adapter, but tracks each
 * group's first member instead of a sender. Each inflated row gets a SecondaryItemHolder, kept in
 * its tag and in holders, and recycled rows are rebound. Changes of a registered member post one
 * merged notifyDataSetChanged, and new rows schedule a delayed image reload across all holders.
 * destroy unregisters from members, cancels the pending notify and drops both lists.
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
import app.model.GroupMessage;
import app.model.UserListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class SecondaryOverviewAdapter extends ArrayAdapter implements AdapterListener {
	private ArrayList items;
	private ArrayList holders;
	private OverviewItemListener callback;
	private ImageLoader imageLoader;
	private Location location;
	private boolean destroyed;
	private boolean canDelete;
	private MessageDateFormatter dateFormatter;
	private LayoutInflater inflater;
	private Bitmap placeholder;
	/**
	 * Held strongly so the listener stays alive while members are given only weakListener.
	 */
	private UserListener changeListener = new SecondaryChangeListener(this);
	private WeakReference weakListener;
	private Runnable refreshTask = new SecondaryRefreshTask(this);
	/**
	 * Package-visible, like handler, so SecondaryChangeListener can cancel and repost it.
	 */
	Runnable notifyTask = new SecondaryNotifyTask(this);
	Handler handler;
	
	public SecondaryOverviewAdapter(Context context, ArrayList<GroupMessage> messages, Handler handler, Location location, ImageLoader imageLoader, OverviewItemListener callback, Bitmap placeholder) {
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
		this.holders = new ArrayList<SecondaryItemHolder>();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SecondaryItemHolder holder;

		if (convertView == null) {
			view = inflater.inflate(LayoutResources.news_overview_list_item, null);
			holder = new SecondaryItemHolder(this.getContext(), (ViewGroup)view, handler, imageLoader, location, dateFormatter, callback, placeholder, canDelete);
			view.setTag(holder);
			holders.add(holder);
			// Each new row restarts the 150 ms delay, so a burst of inflations leads to one image
			// reload after the last one.
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 150);
		} else {
			view = convertView;
		}

		holder = (SecondaryItemHolder)view.getTag();
		holder.bind((GroupMessage)getItem(position));

	    return view;
	}
	
	@Override
	public final void onImageReady() {
		// Guards the loop, since holders is null after destroy.
		if (!this.destroyed) {
			SecondaryItemHolder holder;
			for (Iterator i = holders.iterator(); i.hasNext(); ) {
				 holder = (SecondaryItemHolder)i.next();
				 holder.onImageReady();
			}
		}
	}
	
	public final void destroy() {
        this.handler.removeCallbacks(notifyTask);
		if (items != null) {
			GroupMessage message;
			for (Iterator i = items.iterator(); i.hasNext(); ) {
				 message = (GroupMessage)i.next();
				 // Index 0 needs every group to have at least one member; this is the same member
				 // that was registered when the group was added.
				 message.getMembers()[0].removeReference(weakListener);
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
			GroupMessage message;
			for (Iterator i = messages.iterator(); i.hasNext(); ) {
				 message = (GroupMessage)i.next();
				 // Groups that are equal to one already listed are skipped, so each is registered
				 // and added at most once.
				 if (!items.contains(message)) {
					 message.getMembers()[0].addReference(weakListener);
					 this.add(message);
				 }
			}
		}
	}

	public final void addLast(GroupMessage item) {
		if (!this.destroyed && item != null && !this.items.contains(item)) {
			// Appends to the backing list without notifying the view.
			this.items.add(this.items.size(), item);
			item.getMembers()[0].addReference(weakListener);
		}	
	}
	
	public final boolean isDestroyed() {
		return this.destroyed;
	}
}
