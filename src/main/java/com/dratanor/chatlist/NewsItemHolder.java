/*
 * Holds the views of one news row and fills them from a bound message: text, time, name with age,
 * distance from a reference location, a post picture and an avatar. bind swaps the message, moves
 * the change registration from the old sender to the new one, and redraws. Sender changes and
 * adapter image notifications trigger redraws, which run inline on the handler's thread and are
 * posted to it from any other thread. Clicks on the avatar, chat, text and more views are passed
 * to the callback with the sender or the message.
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
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;
import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;
import app.model.UserListener;

import java.lang.ref.WeakReference;

public final class NewsItemHolder implements UserListener, View.OnClickListener, AdapterListener {
	private RelativeLayout pictureContainer;
	private ImageView avatarView;
	private ImageView pictureView;
	private TextView distanceView;
	private TextView usernameView;
	private TextView timeView;
	private TextView textView;
	private ImageView deleteButton;
	private ImageView moreButton;
	private ImageView chatButton;
	private MessageDateFormatter dateFormatter;
	private ImageLoader imageLoader;
	private Location location;
	private TextMessage item;
	private Context context;
	private NewsItemListener callback;
	private Handler handler;
	private Bitmap placeholder;
	/**
	 * Shared by onUserChanged and bind, so a pending redraw can be cancelled when the row is
	 * rebound.
	 */
	private Runnable refreshTask = new ItemRefreshTask(this);
	
	public NewsItemHolder(Context context, ViewGroup layout, Handler handler, ImageLoader imageLoader, Location location, MessageDateFormatter dateFormatter, NewsItemListener callback, Bitmap placeholder, boolean canDelete) {
		this.context = context;
		this.handler = handler;
		this.dateFormatter = dateFormatter;
		this.location = location;
		this.imageLoader = imageLoader;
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
		pictureView = (ImageView)layout.findViewById(ViewIds.noli_imageViewChatPicture);
		pictureContainer = (RelativeLayout)layout.findViewById(ViewIds.noli_relativeLayoutPostPictureContainer);
		
		deleteButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		textView.setOnClickListener(this);
		
		// INVISIBLE hides the button but keeps its space, so the row layout is the same either
		// way.
		if (canDelete) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public final void onClick(View view) {
		// Clicks before a message is bound, or when there is no callback, do nothing.
		if (item != null && callback != null) {
        	if (view == avatarView) {
        		callback.onUserClicked(item.getSender());
        	} else if (view == chatButton || view == textView) {
        		callback.onChatClicked(item.getSender());
        	} else if (view == deleteButton) {
        		// Delete clicks are ignored
        	} else if (view == moreButton) {
        		callback.onItemClicked(item);
        	}
        }
	}

	@Override
	public final void onImageReady() {
		this.loadImages();
	}

	@Override
	public final void onUserChanged(UserEntity changedUser) {
		if (item != null) {
			UserEntity sender = null;
			
			if (item instanceof TextMessage) {
		    	sender = ((TextMessage)item).getSender();
		    } else if (item instanceof GroupMessage) {
		    	sender = ((GroupMessage)item).getMembers()[0];
		    }
			
			// This is a reference comparison, so only the exact sender instance held by the
			// message triggers a redraw. View updates must run on the handler's thread, which is
			// why the task runs inline there and is posted otherwise.
			if (sender == changedUser) {
				if (handler.getLooper().getThread() == Thread.currentThread()) {
		        	refreshTask.run();
		        } else {
		        	handler.post(refreshTask);
		        }
			}
		} else {
			// No message is bound any more, so the holder detaches from the user that notified it.
			changedUser.removeUserListener(this);
		}
	}

	public final void bind(TextMessage item) {
		// Drops any redraw queued for the previous message so it cannot repaint this row after
		// rebinding.
		handler.removeCallbacks(refreshTask);
		
		// Unregisters from the previous sender first, so that sender's later changes no longer
		// redraw this row.
		if (this.item != null) {
			if (this.item instanceof TextMessage) {
				((TextMessage)this.item).getSender().removeUserListener(this);
		    } else if (this.item instanceof GroupMessage) {
		    	((GroupMessage)this.item).getMembers()[0].removeUserListener(this);
		    }
		}
		
		this.item = item;
		
		if (item != null) {
			if (item instanceof TextMessage) {
				// Hands the new sender a weak reference to this holder, so later changes of that
				// sender can reach onUserChanged.
				item.getSender().addReference(new WeakReference(this));
		    } else if (item instanceof GroupMessage) {
		    	((GroupMessage)item).getMembers()[0].addReference(new WeakReference(this));
		    }
		}
		
		bindText();
		loadImages();
    }
	
	/**
	 * Reads the heights of the picture container and the avatar. Before layout both are 0 and only
	 * placeholders are shown; the adapter's delayed onImageReady calls this again once rows are
	 * measured.
	 */
	final void loadImages() {
		if (item != null) {
	        Bitmap message;
	        
	        if (item.getSenderName() != null && item.getSenderName().length() > 0 && pictureContainer.getHeight() > 0) {
	            Long partnerId = item.getPartnerId();
	            Integer retryCount = item.getRetryCount();
	            
	            // Partner id 5 with retry count null or 0 loads from disk. Partner id 5 with retry
	            // count 2 shows no picture. A null or 0 partner id uses getBitmapOfType with type
	            // 2.
	            if (partnerId != null && partnerId >= 1) {
	                if (retryCount == null || retryCount < 1) {
	                	message = imageLoader.getDiskBitmap(item.getSenderName(), 0, pictureContainer.getHeight());
	                } else {
	                    message = null;
	                }
	            } else {
	                message = imageLoader.getBitmapOfType(item.getSenderName(), 0, pictureContainer.getHeight(), 2);
	            }
	            
	            pictureView.setImageBitmap(message);
	        } else {
	            pictureView.setImageBitmap(null);
	        }
	        
	        UserEntity sender = item.getSender();
	        
	        if (sender != null && sender.getDescription() != null && sender.getDescription().length() > 0 && avatarView.getHeight() > 0) {
	            message = imageLoader.getBitmapOfType(sender.getDescription(), avatarView.getWidth(), avatarView.getHeight(), 3);
	            
	            // A missing avatar bitmap falls back to the placeholder rather than leaving a
	            // recycled row's old image.
	            if (message == null) {
	                avatarView.setImageBitmap(placeholder);
	            } else {
	                avatarView.setImageBitmap(message);
	            }
	        } else {
	        	avatarView.setImageBitmap(placeholder);
	        }
	    } else {
	    	pictureView.setImageBitmap(null);
	    	avatarView.setImageBitmap(placeholder);
	    }
	}
	
	/**
	 * Fills the text views; null text, name or age become empty strings before formatting.
	 */
	final void bindText() {
		if (item != null) {
	        String text = item.getText();
	        
	        if (text == null) {
	            text = "";
	        }
	        
	        timeView.setText(dateFormatter.format(item.getTime()));
	        textView.setText(text);
	        
	        UserEntity sender = item.getSender();
	        
	        if (sender != null) {
	            String name = sender.getName();
	            String age = String.valueOf(sender.getAge());
	            
	            if (name == null) {
	                name = "";
	            }
	            
	            if (age == null) {
	                age = "";
	            }
	            
	            // The name_and_age resource receives the name and then the age as its two format
	            // arguments.
	            name = String.format(context.getString(StringRes.name_and_age), new Object[] { name, age });
	            usernameView.setText(name);
	            
	            // Distance is shown only when a reference location was given; otherwise it is
	            // blanked so a recycled row does not keep an old value.
	            if (location != null) {
	                Location userLocation = new Location("updateDistance()");
	                userLocation.setLatitude(sender.getLatitude());
	                userLocation.setLongitude(sender.getLongitude());
	                name = BitmapUtils.formatDistance(context, location, userLocation);
	                distanceView.setText(name);
	            } else {
	                distanceView.setText("");
	            }
	        } else {
	            usernameView.setText("");
	            distanceView.setText("");
	        }
	    } else {
	    	timeView.setText("");
	        textView.setText("");
	        distanceView.setText("");
	    }
	}
}
