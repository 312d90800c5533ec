/*
 * Fills a group-message row and routes its taps. bind stores the message and writes name and age,
 * distance, time and text from it and its first member, then loads the avatar. onClick sends taps
 * on the avatar, the chat icon, the text or the more button to the OverviewItemListener.
 * onImageReady, called from bind and later as the AdapterListener callback, swaps the placeholder
 * for the avatar once the view has a size.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;

import app.model.GroupMessage;
import app.model.UserEntity;

/**
 * Binds one group message to a row of the news overview layout; the group's first member stands
 * for the group, as everywhere in SecondaryOverviewAdapter.
 */
final class SecondaryItemHolder implements View.OnClickListener, AdapterListener {
	private ImageView avatarView;
	private TextView usernameView;
	private TextView distanceView;
	private TextView timeView;
	private TextView textView;
	private ImageView chatButton;
	private ImageView deleteButton;
	private ImageView moreButton;
	private Context context;
	private ImageLoader imageLoader;
	private Location location;
	private MessageDateFormatter dateFormatter;
	private OverviewItemListener callback;
	private Bitmap placeholder;
	private GroupMessage item;

	SecondaryItemHolder(Context context, ViewGroup layout, Handler handler, ImageLoader imageLoader, Location location, MessageDateFormatter dateFormatter, OverviewItemListener callback, Bitmap placeholder, boolean canDelete) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.location = location;
		this.dateFormatter = dateFormatter;
		this.callback = callback;
		this.placeholder = placeholder;
		usernameView = (TextView)layout.findViewById(ViewIds.noli_textViewUsername);
		distanceView = (TextView)layout.findViewById(ViewIds.noli_textViewDistance);
		timeView = (TextView)layout.findViewById(ViewIds.noli_textViewTime);
		textView = (TextView)layout.findViewById(ViewIds.noli_textViewText);
		avatarView = (ImageView)layout.findViewById(ViewIds.noli_imageViewAvatar);
		chatButton = (ImageView)layout.findViewById(ViewIds.noli_imageViewChat);
		deleteButton = (ImageView)layout.findViewById(ViewIds.noli_imageViewDelete);
		moreButton = (ImageView)layout.findViewById(ViewIds.noli_imageViewMore);
		avatarView.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		textView.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		// INVISIBLE rather than GONE, so a row without delete keeps the same layout.
		deleteButton.setVisibility(canDelete ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public final void onClick(View view) {
		// Taps before the first bind, or with no listener, do nothing.
		if (item != null && callback != null) {
			// As on incoming rows, the avatar opens the profile (onAction) and the chat icon or the
			// text opens the chat (onPhotoClick, which the screens hand to their chat opener).
			if (view == avatarView) {
				callback.onAction(item.getMembers()[0]);
			} else if (view == chatButton || view == textView) {
				callback.onPhotoClick(item.getMembers()[0]);
			} else if (view == moreButton) {
				// The more button passes the whole message rather than a member.
				callback.onItemLongClick(item);
			}
		}
	}

	final void bind(GroupMessage item) {
		this.item = item;
		UserEntity member = item.getMembers()[0];
		// A null name prints as empty, and the age is passed as text. A member with a null name
		// and age 30 fills name_and_age with an empty string and 30.
		usernameView.setText(String.format(context.getString(StringRes.name_and_age), member.getName() == null ? "" : member.getName(), String.valueOf(member.getAge())));
		// Without a current location the distance is blanked, so a reused row never keeps an
		// earlier member's distance.
		if (location != null) {
			// The provider string only labels the Location built from the member's coordinates.
			Location memberLocation = new Location("updateDistance()");
			memberLocation.setLatitude(member.getLatitude());
			memberLocation.setLongitude(member.getLongitude());
			distanceView.setText(BitmapUtils.formatDistance(context, location, memberLocation));
		} else {
			distanceView.setText("");
		}
		timeView.setText(dateFormatter.format(item.getTime()));
		// A null text shows as empty, for the same reason as the name.
		textView.setText(item.getText() == null ? "" : item.getText());
		onImageReady();
	}

	@Override
	public final void onImageReady() {
		Bitmap avatar = null;
		// Before layout the height is 0, so no bitmap is requested and the placeholder is shown
		// until a later onImageReady.
		if (item != null && avatarView.getHeight() > 0) {
			// Looks up the first member's picture by getDescription() at the view's current size,
			// with type argument 3.
			avatar = imageLoader.getBitmapOfType(item.getMembers()[0].getDescription(), avatarView.getWidth(), avatarView.getHeight(), 3);
		}
		// Any miss falls back to the placeholder, so a reused row never shows the previous
		// member's avatar.
		avatarView.setImageBitmap(avatar == null ? placeholder : avatar);
	}
}
