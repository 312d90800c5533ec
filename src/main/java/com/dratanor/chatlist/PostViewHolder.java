/*
 * Binds one GroupMessage post to a row: poster name and age, distance from the viewer, time, text,
 * a post picture and the poster's avatar. Taps are forwarded to a PostActionListener. setPost
 * unregisters from the previous poster, registers a weak reference on the new one, then fills
 * texts and images. When the poster changes, onUserChanged reruns both updates inline on the
 * handler's thread or posts refreshTask from elsewhere. Images are requested from ImageLoader only
 * once their views have a height, and onImageReady retries them.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.prefs.BitmapUtils;

import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;
import app.model.UserListener;

import java.lang.ref.WeakReference;

public final class PostViewHolder implements UserListener,
                                       View.OnClickListener,
                                       AdapterListener
{
	/**
	 * setPost cancels this so that a refresh queued for the old post is dropped.
	 */
	private Runnable refreshTask;
	private ImageLoader imageLoader;
	private Context context;

	/**
	 * The viewer's position. When it is null, the distance text is left empty.
	 */
	private Location userLocation;

	private ImageView pictureView;
	private ImageView avatarView;
	private ImageView moreView;
	private ImageView deleteView;
	private ImageView chatView;
	
	private TextView usernameView;
	private TextView distanceView;
	private TextView timeView;
	private TextView textView;
	private RelativeLayout pictureContainer;

	private MessageDateFormatter dateFormatter;

	private Handler handler;

	private PostActionListener actionListener;

	private Bitmap placeholderBitmap;
	
	/**
	 * The post being shown. When it is null, texts are empty and the avatar shows the placeholder.
	 */
	private GroupMessage post;
	
	public PostViewHolder(Context context, ViewGroup parent, Handler handler, ImageLoader imageLoader, Location userLocation, MessageDateFormatter dateFormatter, PostActionListener actionListener, Bitmap placeholderBitmap, boolean showDelete)
	{
		refreshTask = new PostViewHolderRefresher(this);
		
		this.context = context;
		this.handler = handler;
		this.dateFormatter = dateFormatter;
		this.userLocation = userLocation;
		this.imageLoader = imageLoader;
		this.actionListener = actionListener;
		this.placeholderBitmap = placeholderBitmap;

		usernameView = (TextView)parent.findViewById(ViewIds.noli_textViewUsername);
		distanceView = (TextView)parent.findViewById(ViewIds.noli_textViewDistance);
		timeView = (TextView)parent.findViewById(ViewIds.noli_textViewTime);
		textView = (TextView)parent.findViewById(ViewIds.noli_textViewText);
		avatarView = (ImageView)parent.findViewById(ViewIds.noli_imageViewAvatar);
		chatView = (ImageView)parent.findViewById(ViewIds.noli_imageViewChat);
		deleteView = (ImageView)parent.findViewById(ViewIds.noli_imageViewDelete);
		moreView = (ImageView)parent.findViewById(ViewIds.noli_imageViewMore);
		pictureView = (ImageView)parent.findViewById(ViewIds.noli_imageViewChatPicture);
		pictureContainer = (RelativeLayout)parent.findViewById(ViewIds.noli_relativeLayoutPostPictureContainer);

		deleteView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		chatView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		textView.setOnClickListener(this);
		
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if (showDelete)
		{
			deleteView.setVisibility(View.VISIBLE);
		}
		else
		{
			deleteView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public final void onClick(View view)
	{
		// Taps before a post is bound, or with no listener, are ignored.
		if (post != null && actionListener != null)
		{
			if (view == avatarView)
			{
				// The first member of the post is treated as the poster.
				actionListener.onProfileClick(post.getMembers()[0]);
			}
			else if (view == chatView || view == textView)
			{
				// The chat icon and the text both open a chat with the poster.
				actionListener.onChatClick(post.getMembers()[0]);
			}
			else if (view == deleteView)
			{
				// Delete clicks are not forwarded to the listener.
			}
			else if (view == moreView)
			{
				actionListener.onMoreClick(post);
			}
		}
	}

	@Override
	public final void onImageReady()
	{
		updateImages();
	}

	@Override
	public final void onUserChanged(UserEntity user)
	{
		UserEntity poster = null;
		
		if (post != null)
		{
			// A TextMessage's poster is its sender; any other post uses its first member.
			if (post instanceof TextMessage)
			{
				poster = ((TextMessage)post).getSender();
			}
			else if (post instanceof GroupMessage)
			{
				poster = post.getMembers()[0];
			}
			
			// This is a reference comparison, so only the same UserEntity instance triggers a
			// refresh.
			if (poster == user)
			{
				// Runs inline on the handler's thread and posts from any other thread.
				if (handler.getLooper().getThread() == Thread.currentThread())
				{
					refreshTask.run();
				}
				else
				{
					handler.post(refreshTask);
				}
			}
		}
		else
		{
			// Without a post, this holder stops listening to that user.
			user.removeUserListener(this);
		}
	}

	public final void setPost(GroupMessage post)
	{
		// Cancels a refresh queued for the previous post.
		handler.removeCallbacks(refreshTask);
		
		// Stops listening to the previous poster, chosen the same way as in onUserChanged.
		if (this.post != null)
		{
			if (this.post instanceof TextMessage)
			{
				((TextMessage)this.post).getSender().removeUserListener(this);
			}
			else if (this.post instanceof GroupMessage)
			{
				this.post.getMembers()[0].removeUserListener(this);
			}
		}
		
		this.post = post;
		
		if (post != null)
		{
			// A weak reference is handed over, so holding it does not by itself keep this holder
			// reachable.
			if (post instanceof TextMessage)
			{
				((TextMessage)post).getSender().addReference(new WeakReference<UserListener>(this));
			}
			else if (post instanceof GroupMessage)
			{
				post.getMembers()[0].addReference(new WeakReference<UserListener>(this));
			}
		}
		
		updateTexts();
		updateImages();
	}

	final void updateImages()
	{
		Bitmap pic = null;

		if (post != null)
		{
			// The picture needs a non-empty key and a container that has been laid out.
			if (post.getSenderName() != null && post.getSenderName().length() > 0 && pictureContainer.getHeight() > 0)
			{
				Long pictureStatus = post.getPartnerId();
				// The picture is requested only when getPartnerId is null or below 1. Otherwise
				// pic stays null and the picture view is cleared.
				if (pictureStatus == null || pictureStatus.longValue() < 1L)
				{
					pic = imageLoader.getBitmapOfType(post.getSenderName(),
													  0,
													  pictureContainer.getHeight(),
													  2);
				}
				pictureView.setImageBitmap(pic);
			}
			else
			{
				pictureView.setImageBitmap(null);
			}
			
			UserEntity user = post.getMembers()[0];
			
			// The avatar needs a non-empty key and a measured height; any miss shows the
			// placeholder.
			if (user != null && user.getDescription() != null && user.getDescription().length() > 0 && avatarView.getHeight() > 0)
			{
				pic = imageLoader.getBitmapOfType(user.getDescription(), avatarView.getWidth(), avatarView.getHeight(), 3);
				
				if (pic == null)
				{
					avatarView.setImageBitmap(placeholderBitmap);
				}
				else
				{
	                avatarView.setImageBitmap(pic);
				}
			}
			else
			{
				avatarView.setImageBitmap(placeholderBitmap);
			}
		}
		else
		{
			pictureView.setImageBitmap(null);
			avatarView.setImageBitmap(placeholderBitmap);
		}
	}

	final void updateTexts()
	{
		if (post != null)
		{
			String text = post.getText();
			
			if (text == null)
			{
				text = "";
			}
	
			timeView.setText(dateFormatter.format(post.getTime()));
			textView.setText(text);
			
			UserEntity user = this.post.getMembers()[0];
			
			if (user != null)
			{
				String userName = user.getName();
				// The age is converted with String.valueOf.
				String userAge = String.valueOf(user.getAge());
				
				if (userName == null)
				{
					userName = "";
				}
				if (userAge == null)
				{
					userAge = "";
				}
				// Name and age fill StringRes.name_and_age via String.format, in that order.
				userName = String.format(context.getString(StringRes.name_and_age), userName, userAge);
				usernameView.setText(userName);
				
				if (userLocation != null)
				{
					// Builds a Location from the poster's coordinates; the provider string only
					// labels it.
					Location userLoc = new Location("updateDistance()");
					
					userLoc.setLatitude(user.getLatitude());
					userLoc.setLongitude(user.getLongitude());
	
					// Distance text comes from BitmapUtils.formatDistance, given the viewer's and
					// the poster's positions.
					distanceView.setText(BitmapUtils.formatDistance(context, userLocation, userLoc));
				}
				else
				{
					distanceView.setText("");
				}
			}
			else
			{
				usernameView.setText("");
				distanceView.setText("");
			}
		}
		else
		{
			timeView.setText("");
			textView.setText("");
			distanceView.setText("");
		}
	}
}
