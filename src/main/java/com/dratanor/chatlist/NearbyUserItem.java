/*
 * Drives one row of a message list. It caches the row's child views, routes clicks on the avatar,
 * chat, delete and more views to an ItemActionListener along with the bound message, and fills in
 * the name, age, distance and avatar of that message's user. The user is the sender of a
 * TextMessage or the first member of a GroupMessage. setItem moves the user-listener registration
 * from the old user to the new one. onUserChanged reruns RefreshTask3 on the handler's thread, and
 * onImageReady reloads the avatar without animation.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.GroupMessage;
import app.model.Message;
import app.model.TextMessage;
import app.model.UserEntity;
import app.model.UserListener;

import com.dratanor.AnimationResources;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Row of a message list showing the user's name with age,
 * distance and avatar.
 */
public final class NearbyUserItem implements UserListener, View.OnClickListener, AdapterListener  {

	private TextView usernameView;
	private TextView distanceView;
	private ImageView avatarView;
	private ImageView chatButton;
	private ImageView deleteButton;
	private ImageView moreButton;
	
	private RelativeLayout avatarLayout;
	/**
	 * Loaded once and replayed on the avatar container whenever a new item is bound or refreshed.
	 */
	private Animation scaleAnimation;
	
	/**
	 * The viewer's location; when it is null the distance text is left empty.
	 */
	private Location userLocation;
	/**
	 * Shown whenever no loaded bitmap is available.
	 */
	private Bitmap defaultAvatar;
	
	private Context context;	
	private ImageLoader avatarLoader;
	private Handler handler;
	private ItemActionListener itemListener;
	
	/**
	 * Null until setItem is first called; package-private so RefreshTask3 can read it.
	 */
	Message boundItem;

	/**
	 * Create view item linked to other class.
	 * @param parentView view containing the row's children
	 * @param handler handler used for avatar refreshing
	 * @param itemListener receives clicks on the row's parts
	 */
	public NearbyUserItem(Context context, ViewGroup parentView,
			Handler handler, ImageLoader avatarLoader, 
			Location userLocation, ItemActionListener itemListener,
			Bitmap defaultAvatar) {
		
		this.context = context;
		this.handler = handler;
		
		this.userLocation = userLocation;
		this.avatarLoader = avatarLoader;
		this.itemListener = itemListener;
		this.defaultAvatar = defaultAvatar;
		
		usernameView = (TextView) parentView.findViewById(ViewIds.fmr_li_textViewUsername);
		distanceView = (TextView) parentView.findViewById(ViewIds.fmr_li_textViewDistance);
		avatarView = (ImageView) parentView.findViewById(ViewIds.fmr_li_avatarImageView);
		
		chatButton = (ImageView) parentView.findViewById(ViewIds.fmr_li_chatImageView);
		deleteButton = (ImageView) parentView.findViewById(ViewIds.fmr_li_deleteImageView);
		moreButton = (ImageView) parentView.findViewById(ViewIds.fmr_li_imageViewMore);
		avatarLayout = (RelativeLayout) parentView.findViewById(ViewIds.rmli_relativeLayoutAvatar);
		
		// The row is the click listener for all four views and tells them apart in onClick by
		// identity.
		avatarView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		scaleAnimation = AnimationUtils.loadAnimation(context, 
				AnimationResources.scale_from_center_out);
	}
	
    @Override
    public final void onClick(View view) { 
		// Clicks that arrive before any item is bound, or when there is no listener, are ignored.
		if (boundItem != null && itemListener != null) {
			if (view == avatarView) {
				itemListener.onAvatarClicked(boundItem);
			} else {
				if (view == chatButton) {
					itemListener.onChatClicked(boundItem);
				} else if (view == deleteButton) {
					itemListener.onDeleteClicked(boundItem);
				} else if (view == moreButton) {
					itemListener.onMoreClicked(boundItem);
				}
			}
		}
	} // end onClick(...);

	@Override
	public final void onImageReady() {
		// Reloads the avatar without the scale animation; bound messages of other types are
		// ignored.
		if (boundItem != null) {
			UserEntity fromUser = null;
			if (boundItem instanceof TextMessage) {
				TextMessage message = (TextMessage) boundItem;
				fromUser = message.getSender();
				loadAvatar(fromUser, false);
			} else if (boundItem instanceof GroupMessage) {
				GroupMessage message = (GroupMessage) boundItem;
				fromUser = message.getMembers()[0];
				loadAvatar(fromUser, false);
			}
		}
	} // end onImageReady(...);
	
	/**
	 * Rebinds the user's text and avatar; posted to the handler
	 * when the user changes on another thread.
	 */
	private Runnable refreshTask = new RefreshTask3(this);
	
	@Override
	public final void onUserChanged(UserEntity user) {
		if (boundItem != null) {
			UserEntity fromUser = null;
			if (boundItem instanceof TextMessage) {
				TextMessage message = (TextMessage) boundItem;
				fromUser = message.getSender();
			} else if (boundItem instanceof GroupMessage) {
				GroupMessage message = (GroupMessage) boundItem;
				fromUser = message.getMembers()[0];
			}
			// Compared by identity, so only a change to the exact user object shown in this row
			// triggers a refresh.
			if (fromUser == user) {
				// When the call already runs on the handler's thread, the refresh is applied at
				// once instead of being queued.
				if (handler.getLooper().getThread() == Thread.currentThread()) {
					refreshTask.run();
				} else {
					handler.post(refreshTask);
				}
			}
		} else {
			// With no bound item, the row unregisters itself from the user that called back.
			user.removeUserListener(this);
		}
	} // end onUserChanged(...);

	/**
	 * Binds a new message to this row. This view is removed as listener
	 * from the previous message's user and added as a weak reference
	 * to the new message's user.
	 * @param newMessage new message object
	 */
	public final void setItem(Message newMessage) {
		// Drops any refresh still queued from a previous user change before rebinding.
		handler.removeCallbacks(refreshTask);
		if (boundItem != null) { 
			// remove user listeners
			if (boundItem instanceof TextMessage) {
				TextMessage message = (TextMessage) boundItem;
				message.getSender().removeUserListener(this);
			} else if (boundItem instanceof GroupMessage) {
				GroupMessage message = (GroupMessage) boundItem;
				message.getMembers()[0].removeUserListener(this);
			}
		}
		boundItem = newMessage;
		if (newMessage instanceof TextMessage) {
			TextMessage message = (TextMessage) boundItem;
			message.getSender().addReference(new WeakReference(this));
		} else if (newMessage instanceof GroupMessage) {
			GroupMessage message = (GroupMessage) boundItem;
			message.getMembers()[0].addReference(new WeakReference(this));
		}
		// Other message types, and null, are stored as bound but leave the row's views showing
		// their previous content.
		if (boundItem != null) {
			UserEntity fromUser = null;
			if (boundItem instanceof TextMessage) {
				TextMessage message = (TextMessage) boundItem;
				fromUser = message.getSender();
				bindUserText(fromUser);
				loadAvatar(fromUser, true);
			} else if (boundItem instanceof GroupMessage) {
				GroupMessage message = (GroupMessage) boundItem;
				fromUser = message.getMembers()[0];
				bindUserText(fromUser);
				loadAvatar(fromUser, true);
			}
		}
	} // end setItem(...);

	final void bindUserText(UserEntity bindedUser) {
		if (bindedUser.getName() != null) {
			// The age is passed as a string into the name_and_age format; a null name clears the
			// text instead.
			String text = String.format(
					context.getString(
					StringRes.name_and_age),
					bindedUser.getName(),
					String.valueOf(bindedUser.getAge()));
			usernameView.setText(text);
		} else {
			usernameView.setText("");
		}
		if (userLocation != null) {
			// A throwaway Location holds the user's coordinates so the distance to the viewer can
			// be formatted.
			Location location = new Location("updateDistance()");
			location.setLatitude(bindedUser.getLatitude());
			location.setLongitude(bindedUser.getLongitude());
			String distance = BitmapUtils.formatDistance(
					context, userLocation, location);
			distanceView.setText(distance);
		} else {
			distanceView.setText("");
		}
	} // end bindUserText();

	/**
	 * Load avatar to display.
	 * @param bindedUser user used to display avatar
	 * @param animate should animate avatar view
	 */
	final void loadAvatar(UserEntity bindedUser, boolean animate) {
		Bitmap loadedBitmap = null;
		boolean bitmapLoaded = false;
		if (avatarLoader != null) {
			// Falls back to the default avatar when there is no loader, the user has no
			// description, the view has not been laid out yet (width 0), or the loader returns
			// null.
			if (bindedUser.getDescription() != null
					&& avatarView.getWidth() > 0) { 
				loadedBitmap = avatarLoader.getBitmapOfType(bindedUser.getDescription(), 
						avatarView.getWidth(),
						avatarView.getHeight(),
						3
						);
				if (loadedBitmap != null) {
					avatarView.setImageBitmap(loadedBitmap);
					bitmapLoaded = true;
				}
			}
		}
		if (!bitmapLoaded) {
			avatarView.setImageBitmap(defaultAvatar);
		}
		// Binds and refreshes animate; onImageReady passes false.
		if (animate) {
			avatarLayout.startAnimation(scaleAnimation);
		}
	} // end loadAvatar();
	
} // end class NearbyUserItem;
