/*
 * Holds the views of one news feed row and passes calls on to its two sub-views. The constructor
 * builds a LivestreamItemView over the picture box and a PostViewHolder3 over the post box, both
 * sharing the fragment's handler and listener registry, and keeps the description text view.
 * refresh and onImageReady go to both sub-views on every call.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.LocationFragment;
import com.dratanor.ViewIds;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.FeedEntry;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.PictureSelectListener;

/**
 * One row of the news feed (news_list_item): a picture box, a post box and a description; the
 * adapter shows whichever of the two boxes its entry has.
 */
final class NewsListItemHolder {
	/**
	 * The feed entry this row shows. It is assigned from outside, since the constructor leaves it
	 * null.
	 */
	FeedEntry entry;
	final Context context;
	final LivestreamItemView pictureView;
	final PostViewHolder3 postView;
	final TextView descriptionView;

	NewsListItemHolder(LocationFragment fragment, NewsListAdapter adapter, ViewGroup layout, ReadyCheck userStore,
			BackStackController dataSource, MessageDateFormatter dateFormatter, ItemClickListener itemCallbacks,
			PictureSelectListener postListener, PictureSelectListener pictureListener, Bitmap placeholder, Location location) {
		context = fragment.getActivity();
		pictureView = new LivestreamItemView(fragment, adapter, (ViewGroup) layout.findViewById(ViewIds.newsListItem_layoutLgib),
				fragment.getHandler(), fragment.getListenerRegistry(), dataSource, location, itemCallbacks, pictureListener);
		// The post box receives postListener where the picture box receives pictureListener, and
		// it gets null in the argument after location.
		postView = new PostViewHolder3(context, adapter, (ViewGroup) layout.findViewById(ViewIds.newsListItem_layoutPubol),
				fragment.getHandler(), userStore, dataSource, dateFormatter, fragment.getListenerRegistry(), location, null,
				postListener, placeholder);
		descriptionView = (TextView) layout.findViewById(ViewIds.newsListItem_textViewText);
	}

	public final void refresh() {
		// Both sub-views are told on every call, whichever box the current entry uses.
		pictureView.refresh();
		postView.refresh();
	}

	public final void onImageReady() {
		pictureView.onImageReady();
		postView.onImageReady();
	}
}
