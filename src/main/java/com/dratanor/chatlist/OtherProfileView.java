/*
 * Shows one user's profile: status text, avatar, quick-action buttons and an info panel, all bound
 * to the current UserEntity. setUser swaps the bound user and fills every part, while refresh
 * re-reads them. onUserChanged refreshes inline on the handler's thread and posts refreshTask from
 * any other thread. A found avatar is not set directly; it is stored in avatarBitmap and the
 * fade-out animation starts, and the listener on that animation was given the fade-in animation.
 * Missing data falls back to an empty status and the placeholder bitmap.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.DrawableRes;
import com.dratanor.LocationFragment;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.view.RadarListener;

import app.model.ResultCallback;
import app.model.UserEntity;
import app.model.UserListener;

import java.lang.ref.WeakReference;

final public class OtherProfileView implements UserListener, AdapterListener, RadarListener 
{
	/**
	 * The user whose profile is shown. It stays null until the first non-null setUser.
	 */
	public UserEntity currentPost;
	private Context context;
	private UserInfoPanel userInfoView;
	public ImageView avatarView;
	private TextView statusView;
	
	private Animation fadeOutAnimation;
	private ImageLoader imageLoader;
	Handler handler;
	/**
	 * Latest avatar found by updateAvatar. It is stored here rather than set on avatarView.
	 */
	public Bitmap avatarBitmap;
	private Runnable refreshTask;
	public Bitmap placeholderBitmap;
	public OtherProfileQuickButton quickButtonsView;

	private UserListener postListener;
	private ResultCallback quickButtonsListener;

	public OtherProfileView(LocationFragment fragment, ViewGroup parent, ReadyCheck userStore, BackStackController navigationHandler, ImageLoader profileImageLoader, Handler handler, OtherProfileActionListener callbacks) 
	{
		refreshTask = new OtherProfileRefreshTask(this);
		
		postListener = new DelayedRefresher(this);
		quickButtonsListener = new DeliveryStateListener(this);
		
		context = fragment.getActivity();
		this.handler = handler;
		this.imageLoader = profileImageLoader;
		this.placeholderBitmap = BitmapUtils.decodeResource(context.getResources(), DrawableRes.photo_placeholder);
		
		quickButtonsView = new OtherProfileQuickButton(fragment, (ViewGroup)parent.findViewById(ViewIds.fragment_otherProfileDetailsBox_quickButtons), userStore, navigationHandler, callbacks, quickButtonsListener);
		userInfoView = new UserInfoPanel(context, (ViewGroup)parent.findViewById(ViewIds.fopdb_userInfoLayout));
		avatarView = (ImageView)parent.findViewById(ViewIds.imageViewUserIcon);
		statusView = (TextView)parent.findViewById(ViewIds.opdb_textViewStatus);
		
		// Only the fade-out is kept as a field; the fade-in is handed to its animation listener.
		Animation fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(new ImageSwapAnimationListener(this, fadeInAnimation));
	}

	@Override
	public final void setUser(UserEntity currentUser)
	{
		// Detaches this view from the old user before possibly binding a new one.
		if (currentPost != null)
		{
			currentPost.removeUserListener(this);
		}
		if (currentUser != null)
		{
			// A weak reference to this view is registered, and it is added even when the check
			// below returns early.
			currentUser.addReference(new WeakReference<UserListener>(this));
		}	
		// A null user, or one with the same creation time as the current one, leaves the display
		// as it is, so reselecting the same profile reloads nothing.
		if ((currentUser == null) || (currentPost != null && currentPost.getCreatedTime() == currentUser.getCreatedTime()))
		{
			return;
		}
		
		currentPost = currentUser;
		
		quickButtonsView.setProfile(currentPost);
		userInfoView.setUser(currentPost);
		// postListener, not this view, is added as the change listener.
		currentPost.addUserListener(postListener);
		
		updateStatus();
		updateAvatar();
	}

	public final void refresh()
	{
		// Drops any queued refresh, since this call does the work now.
		handler.removeCallbacks(refreshTask);
		
		if (currentPost != null)
		{
			updateStatus();
			updateAvatar();	
			quickButtonsView.refresh();
			userInfoView.refresh();
		}
	}

	@Override
	public final void onImageReady()
	{
		updateAvatar();
	}

	@Override
	public final void onUserChanged(UserEntity user)
	{
		if (currentPost != null)
		{
			// Refreshes inline when already on the handler's thread; from any other thread the
			// refresh is handed to the handler.
			if (handler.getLooper().getThread() == Thread.currentThread())
			{
				refresh();
			}
			else
			{
				handler.post(refreshTask);
			}
		}
		else
		{
			// No user is bound, so the view stops listening to this one.
			user.removeUserListener(this);
		}
	}

	public final void setLocation(Location loc)
	{
		userInfoView.setLocation(loc);
	}
	
	private void updateStatus()
	{
		if (currentPost != null)
		{
			String text = currentPost.getStatusText();
			
			if (text != null)
			{
				statusView.setText(text);
			}
			else
			{
				// A null status shows as empty text.
				statusView.setText("");
			}
		}
		else
		{
			statusView.setText("");
		}
	}

	public final void updateAvatar()
	{
		Bitmap bmp = null;
		
		if (currentPost != null && imageLoader != null && currentPost.getDescription() != null)
		{
			// A width of 0 means the view is not laid out yet, so the placeholder is used.
			if (avatarView.getWidth() > 0)
			{
				bmp = imageLoader.getBitmapOfType(currentPost.getDescription(), avatarView.getWidth(), avatarView.getHeight(), 3);
	
				if (bmp != null)
				{
					avatarBitmap = bmp;
	
	                avatarView.startAnimation(fadeOutAnimation);
	
	                // Returns so the placeholder below is not set while the fade runs.
	                return;
				}
			}
		}
		
		// Reached when there is no user, loader, avatar key, laid-out size or loaded bitmap.
		avatarView.setImageBitmap(placeholderBitmap);
	}
}
