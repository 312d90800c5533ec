/*
 * List adapter that shows Message items as rows, each built around a NearbyUserItem holder kept in
 * the row's tag and in viewHolders. The item list is the same list handed to ArrayAdapter, so the
 * mutators change it directly and then notify. Image readiness is passed on to every holder,
 * either through AdapterListener.onImageReady or through a debounced runnable after new rows are
 * created. After destroy, the mutators and image updates do nothing.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.model.GroupMessage;
import app.model.Message;
import app.model.TextMessage;
import app.model.UserEntity;

import com.dratanor.LayoutResources;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;

import java.util.ArrayList;

public final class RightMenuAdapter extends ArrayAdapter implements AdapterListener {

	private Handler handler;

	private Bitmap defaultBitmap;
	private Location lastLocation;

	private ImageLoader callback;
	private ItemActionListener itemListener;
	private LayoutInflater inflater;

	private boolean destroyed;

	/**
	 * Holds every holder created by getView, so image updates reach rows that are later recycled.
	 */
	private ArrayList viewHolders;
	private ArrayList items;

	public RightMenuAdapter(
		Context context,
		ArrayList list,
		Handler handler,
		ImageLoader profilePhotoCallback,
		Location location,
		ItemActionListener list_itemlistener,
		Bitmap bitmap) {
		super(context, LayoutResources.right_menu_list_item, list);
		this.handler = handler;
		this.items = list;
		this.lastLocation = location;
		this.callback = profilePhotoCallback;
		this.itemListener = list_itemlistener;
		this.defaultBitmap = bitmap;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.viewHolders = new ArrayList();
	}

	@Override
	public final void remove(final Object obj) {
		// Routed through removeItem so the destroyed guard applies; obj must be a Message.
		removeItem((Message)obj);
	}

	// Methods
	@Override
	public final View getView(final int position, final View view, final ViewGroup viewGroup) {
		View rowView;

		if (view == null) {
			rowView = inflater.inflate(LayoutResources.right_menu_list_item, null);

			final NearbyUserItem row = new NearbyUserItem(
				getContext(),
				(ViewGroup)rowView,
				handler,
				callback,
				lastLocation,
				itemListener,
				defaultBitmap
			);

			rowView.setTag(row);

			viewHolders.add(row);

			// Removing before posting makes a burst of new rows produce a single onImageReady, 150
			// ms after the last one.
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 150);
		} else {
			rowView = view;
		}

		final NearbyUserItem row2 = (NearbyUserItem)rowView.getTag();
		final Message record = (Message)getItem(position);
		// A recycled row is rebound here to the message at the new position.
		row2.setItem(record);

		return rowView;
	}

	private Runnable refreshRunnable = new AdapterRefreshRunnable(this);

	public final void removeItem(final Message message) {
		if (!destroyed) {
			items.remove(message);
			notifyDataSetChanged();
		}
	}

	@Override
	public final void onImageReady() {
		if (!destroyed) {
			for (Object obj: viewHolders) {
				NearbyUserItem row = (NearbyUserItem)obj;
				row.onImageReady();
			}
		}
	}

	// Custom methods

	public final void destroy() {
		// From here on, every guarded method returns without touching the nulled lists.
		destroyed = true;
		viewHolders.clear();
		viewHolders = null;
		items.clear();
		items = null;

		notifyDataSetChanged();
	}

	public final void setItems(final ArrayList list) {
		if (!destroyed) {
			items.clear();
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	public final void addItems(final ArrayList list) {
		if (!destroyed) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * People represented in item.
	 * @return Array of UserEntity
	 */
	public final UserEntity[] getProfiles() {
		// One slot per item: a TextMessage gives its sender, a GroupMessage gives its first
		// member, and any other type leaves null. For example, [text from A, group of B and C]
		// gives [A, B]. A GroupMessage must have at least one member.
		final UserEntity arrayprofile[] = new UserEntity[items.size()];
		for(int j = 0; j < items.size(); j++) {
			Message record = (Message)items.get(j);
			if (record instanceof TextMessage) {
				arrayprofile[j] = ((TextMessage)record).getSender();
			} else if(record instanceof GroupMessage) {
				arrayprofile[j] = ((GroupMessage)record).getMembers()[0];
			}
		}

		return arrayprofile;
	}
}
