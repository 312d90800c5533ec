package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.Notification2;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.model.UserListener;

import com.dratanor.LocationFragment;
import com.dratanor.ResourceIdConstants;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.KeyFilter;
import com.dratanor.view.PictureSelectListener;

import java.lang.ref.WeakReference;

/**
 * Holds and updates the views of one livestream grid item.
 */
public final class LivestreamItemView implements UserListener, View.OnClickListener, AdapterListener
{
	/**
	 * The hosting fragment.
	 */
	private LocationFragment host;
	
	/**
	 * The item to display.
	 */
	private Notification2 currentItem;
	
	/**
	 * The surrounding view.
	 */
	private ViewGroup itemView;
	
	/**
	 * Context for resources and toasts.
	 */
	Context context;
	
	/**
	 * Text shown for seen snapchats.
	 */
	private String seenText;
	/**
	 * Text shown for unseen snapchats.
	 */
	private String notSeenText;
	
	/**
	 * Avatar of the sender; a tap opens the item.
	 */
	private ImageView userIcon;
	/**
	 * Content picture; a tap opens the item.
	 */
	private ImageView largeIcon;
		
	/**
	 * The like button showing the like count.
	 */
	private TextView likeView;
	/**
	 * Tool tip shown for the like animation.
	 */
	private TextView likeTooltip;
	/**
	 * Text for the distance.
	 */
	private TextView distanceView;
	/**
	 * Text for the name and age.
	 */
	private TextView nameAgeView;
	/**
	 * Progress bar spinner visible until the content image is loaded.
	 */
	private ProgressBar progressBar;
	/**
	 * Text for the snapchat.
	 */
	private TextView snapchatText;
	/**
	 * Button to play a snapchat.
	 */
	private Button playSnapchatButton;
	/**
	 * Remaining seconds of a snapchat.
	 */
	TextView snapchatCounter;
	/**
	 * Combines snapchat text and button.
	 */
	private LinearLayout snapchatLayout;
	
	/**
	 * Callback for the like delivery result.
	 */
	private ResultCallback deliveryListener = new DeliveryListener(this);
	/**
	 * Runner for throttling UI refresh requests from the adapter.
	 */
	private Runnable refreshRunnable = new RefreshItemRunnable(this);
	/**
	 * Counts down the remaining snapchat seconds.
	 */
	Runnable countdownRunnable = new CountdownRunnable(this);
	/**
	 * Animation for the like button.
	 */
	private Animation likeFadeIn;
	/**
	 * Animation for the like tool tip.
	 */
	private Animation tooltipFadeIn;
	/**
	 * Handler to be used for async updates of the UI.
	 */
	Handler handler;
	/**
	 * Listener for click events on items.
	 */
	private ItemClickListener clickListener;
	/**
	 * Tells which items are selected or already hidden.
	 */
	private KeyFilter adapterState;
	/**
	 * Loader for content.
	 */
	private ImageLoader imageLoader;
	/**
	 * Image selection handler.
	 */
	private PictureSelectListener selectionListener;
	/**
	 * Current location used for the distance.
	 */
	private Location location;
	/**
	 * Access check for the like action.
	 */
	private BackStackController likeGate;
	/**
	 * Maximum height of the content photo.
	 */
	private int maxPhotoHeight;
	/**
	 * Remaining seconds of the running countdown.
	 */
	int countdownSeconds;
	
	
	/**
	 * Creates the holder for one grid item view.
	 * 	
	 * @param host the current location fragment
	 * @param adapterState filter identifying visible snapchat messages for each instance
	 * @param itemView the complete content view of the grid item
	 * @param handler thread communication with UI
	 * @param imageLoader passes through content request
	 * @param likeGate access control for actions like taps on the like button
	 * @param location needed for the distance calculation
	 * @param clickListener listens to taps on user avatar buttons 
	 * @param selectionListener listens to taps on media items
	 */
    public LivestreamItemView(LocationFragment host, KeyFilter adapterState, ViewGroup itemView, Handler handler,
    		ImageLoader imageLoader, BackStackController likeGate, Location location, ItemClickListener clickListener, PictureSelectListener selectionListener)
    {
    	// One holder per inflated grid row. It is reused across items via setItem when rows are
    	// recycled.
    	this.host = host;
    	this.handler = handler;
    	this.location = location;
    	this.imageLoader = imageLoader;
    	this.adapterState = adapterState;
    	this.clickListener = clickListener;
    	this.selectionListener = selectionListener;
    	this.likeGate = likeGate;
    	this.itemView = itemView;

    	// Resources.
        this.context = host.getActivity();
        this.seenText = context.getString(StringRes.snapchat_msg_seen_txt);
        this.notSeenText = context.getString(StringRes.snapchat_msg_not_seen_txt);
        // The loaders receive width 0 together with this pixel height.
        this.maxPhotoHeight = context.getResources().getDimensionPixelSize(ResourceIdConstants.livestreamItemLayout_maxPhotoHeight);
        
        // Initialize GUI elements.
        userIcon = (ImageView)itemView.findViewById(ViewIds.lgi_imageViewUserIcon);
        largeIcon = (ImageView)itemView.findViewById(ViewIds.lgi_imageViewLargeIcon);
        likeView = (TextView)itemView.findViewById(ViewIds.lgi_textViewLike);
        likeTooltip = (TextView)itemView.findViewById(ViewIds.lgi_tooltipLikeTextView);
        distanceView = (TextView)itemView.findViewById(ViewIds.lgi_textViewDistance);
        nameAgeView = (TextView)itemView.findViewById(ViewIds.lgi_textViewNameAndAge);
        progressBar = (ProgressBar)itemView.findViewById(ViewIds.lgi_progressBar1);
        playSnapchatButton = (Button)itemView.findViewById(ViewIds.ls_gi_buttonPlaySnapchat);
        snapchatText = (TextView)itemView.findViewById(ViewIds.ls_gi_textViewSnapchatText);
        snapchatCounter = (TextView)itemView.findViewById(ViewIds.ls_gi_textViewSnapchatCounter);
        snapchatLayout = (LinearLayout)itemView.findViewById(ViewIds.ls_gi_linearLayoutSnapchat);
        
        
        // Animations for the like button and its tool tip.
        likeFadeIn = BitmapUtils.createLikeAnimation(likeView);
        tooltipFadeIn = BitmapUtils.createTooltipAnimation(likeTooltip);
        
        // The snapchat elements react on taps.
        snapchatText.setOnClickListener(this);
        playSnapchatButton.setOnClickListener(this);
        snapchatLayout.setOnClickListener(this);
    }

    
    /**
     * Routes taps on the item's views.
     */
	@Override
	public final void onClick(View view)
	{
		if (currentItem != null)
    	{
    		if (view == snapchatText || view == playSnapchatButton || view == snapchatLayout)
    		{
    			if (currentItem.getSender() != null && host.isReady()) {
    				Integer priority = currentItem.getPriority();
    				// Parsed as (priority >= 1) || id in hiddenIds, the seen rule. A seen snapchat
    				// opens the item; an unseen one starts viewing through the selection listener.
    				if (priority != null && priority >= 1 || adapterState.acceptsValue(currentItem.getContent().toString())) {
    					if (clickListener != null) {
    						clickListener.onItemClicked(currentItem);
    					}
    				} else {
    					if (selectionListener != null) {
    						selectionListener.onPictureSelected(currentItem);
    					}
    				}
    			}
    		}
    		else if (view.getId() == likeView.getId()) {
    			// Likes require a visible sender and a ready host. likeGate.goBack() is only
    			// evaluated after those checks pass, and a null gate allows the like.
    			if (currentItem.getSender() != null && !currentItem.getSender().isHidden() && host.isReady() && (likeGate == null || likeGate.goBack())) {
    				// isRead means the item has already been liked.
    				if (currentItem.isRead()) {
    					// Already liked: only refresh the button.
						updateLikeButton();
    				} else {
    					String likeMessage = context.getString(StringRes.quick_button_toast_like, currentItem.getSender().getName());
						// Disabled at once so repeated taps cannot send a second like before the
						// delivery result arrives.
						likeView.setEnabled(false);
						likeView.startAnimation(likeFadeIn); 						 
						likeTooltip.setText(likeMessage);
						likeTooltip.startAnimation(tooltipFadeIn);
						// Mark as read, ie. LIKED.
						currentItem.markAsRead(deliveryListener);
					}
    			}
			} else if (view.getId() == userIcon.getId()) {
				if (clickListener != null) {
					clickListener.onItemClicked(currentItem);
				}
			} else if (view.getId() == largeIcon.getId()) {
				if (clickListener != null) {
					clickListener.onItemClicked(currentItem);
				}
			}
    	}
	}
	
	    
    /**
     * Reload content.
     */
    public final void refresh()
    {
    	// The work is done now, so a queued refresh would only repeat it.
    	handler.removeCallbacks(refreshRunnable);
    	updateCounterAndInfo();
    	updateImages();
    }
    

    /**
	 * Implementation of the AdapterListener interface.
	 */
	@Override
	public final void onImageReady() {
		updateImages();
	}

	
    /**
	 * Implementation of the UserListener interface.
	 */
	@Override
	public final void onUserChanged(UserEntity user) {
		if (currentItem != null && currentItem.getSender() == user) {
	    	// The callback may come from any thread. View updates must run on the handler's looper
	    	// thread.
	    	if (handler.getLooper().getThread() == Thread.currentThread()) {
	    		refresh();
			} else {
		    	handler.post(refreshRunnable);
			}
		} else {
			// We unsubscribe from the old user.
			user.removeUserListener(this);
		}
	}
	
	
    /**
     * Posts information from the provided message onto the UI.
     *     
     * @param item the Notification2 object
     */
    public final void setItem(Notification2 item) 
    {
    	// Stop listening to the previous sender.
    	if (currentItem != null) {
    		// The previous item's sender must be non-null here.
    		currentItem.getSender().removeUserListener(this);
    	}
    	// Remember item.
        currentItem = item;
		if (item != null) {
			// The new item's sender must be non-null. The view registers itself wrapped in a
			// WeakReference.
			item.getSender().addReference(new WeakReference(this));
		}
    	// Copy event attributes.
    	updateCounterAndInfo();
    	updateImages();
    	updateLikeButton();
    }
    
    
    /**
     * Shows or hides the item view.
     * @param visibility same as for View
     */
    public final void setVisibility(int visibility)
    {
    	itemView.setVisibility(visibility);
    }
    
    
	/**
	 * Updates the snapchat counter, name, distance and click listeners.
	 */
    private final void updateCounterAndInfo() 
    {
    	if (currentItem != null) {
    		Long remainingTime = currentItem.getSenderId();
    		Integer priority = currentItem.getPriority();
			// getSenderId() is treated as the remaining snapchat time in ms. Null or negative
			// means not a snapchat. Zero counts as a snapchat here, but takes the non-snapchat
			// branch in updateImages.
			if (remainingTime != null && remainingTime > -1L) {
				if (adapterState.acceptsKey(currentItem.getContent().toString())) {
    				handler.removeCallbacks(countdownRunnable);
					// The countdown runs only for the selected item: 5000 shows 5, then
					// CountdownRunnable ticks once per second. The earlier removal stops a rebind
					// from running two countdowns.
					countdownSeconds = (int) (remainingTime / 1000L);
    				snapchatCounter.setVisibility(View.VISIBLE);
	    			snapchatCounter.setText(String.valueOf(remainingTime / 1000L));
    				handler.postDelayed(countdownRunnable, 1000L);
    			} else {
    				// INVISIBLE rather than GONE, so the counter keeps its layout space.
    				if (priority != null && priority >= 1 || adapterState.acceptsValue(currentItem.getContent().toString())) {
    					// Hidden once the snapchat was seen.
    					snapchatCounter.setVisibility(View.INVISIBLE);
	    			} else {
		    			// Indicate how much time you have left for snapchats.
    					snapchatCounter.setVisibility(View.VISIBLE);
		    			snapchatCounter.setText(String.valueOf(remainingTime / 1000L));
    				}
    			}
    		} else {
				// Just make sure to reset
				snapchatCounter.setVisibility(View.GONE);
			}
    		UserEntity sender = currentItem.getSender();
    		if (sender != null) {
    			// For hidden senders the icons still open the item, but likes are disabled.
    			if (sender.isHidden()) {
		    		userIcon.setOnClickListener(this);
	    			largeIcon.setOnClickListener(this);
		    		likeView.setOnClickListener(null);
    			} else {
		    		userIcon.setOnClickListener(this);
	    			largeIcon.setOnClickListener(this);
    				likeView.setOnClickListener(this);
    			}
    			if (sender.getName() != null && sender.getName().length() > 0) {
	    			nameAgeView.setText(sender.getName());
	    		} else {
	    			nameAgeView.setText("");
	    		}
    			if (location != null) {
	    			// The provider string is only a label. The distance is measured from the
	    			// fragment's location taken at adapter creation.
	    			Location targetLocation = new Location("updateDistance()");
	    	    	targetLocation.setLatitude(sender.getLatitude());
	    	    	targetLocation.setLongitude(sender.getLongitude());
	    	    	distanceView.setText(BitmapUtils.formatDistance(context, location, targetLocation));
    			} else {
	    			distanceView.setText("");
    			}
    		} else {
    			nameAgeView.setText("");
    			distanceView.setText("");
    			userIcon.setOnClickListener(null);
	    		largeIcon.setOnClickListener(null);
	    		likeView.setOnClickListener(null);
    		}
		} else {
			snapchatCounter.setVisibility(View.GONE);
			nameAgeView.setText("");
			distanceView.setText("");
			userIcon.setOnClickListener(null);
    		largeIcon.setOnClickListener(null);
    		likeView.setOnClickListener(null);
		}
	}


    /**
     * Updates the content picture and the user icon.
     * Costly operation.
     */
    private final void updateImages() {
    	Integer priority;
    	if (currentItem != null) {
    		// Width is 0 before layout. The spinner then shows until a later refresh or
    		// onImageReady retries.
    		if (imageLoader != null && currentItem.getContent() != null && largeIcon.getWidth() > 0) {
	    		Bitmap bitmap;
				Long remainingTime = currentItem.getSenderId();
				priority = currentItem.getPriority();
				// The selected snapchat is loaded through getBitmapOfType. Unselected ones are
				// read from disk, and both priority branches make the same call.
				if (remainingTime != null && remainingTime >= 1L) {
					// Snapchat item.
					if (adapterState.acceptsKey(currentItem.getContent().toString())) {
						// Show.
						bitmap = imageLoader.getBitmapOfType(currentItem.getContent(), 0, maxPhotoHeight, 1);
		    		} else {
		    			if (priority != null && priority >= 1) {
			    			bitmap = imageLoader.getDiskBitmap(currentItem.getContent(), 0, maxPhotoHeight);
			    		} else {
			    			bitmap = imageLoader.getDiskBitmap(currentItem.getContent(), 0, maxPhotoHeight);
						}
		    		}
	    		} else {
	    			// Classical NON-snapchats.
		    		bitmap = imageLoader.getBitmapOfType(currentItem.getContent(), 0, maxPhotoHeight, 1);
				}
	    		largeIcon.setImageBitmap(bitmap);
	    		// A null bitmap means the image is not loaded yet, so the spinner shows and the
	    		// snapchat overlay is hidden.
	    		if (bitmap == null) {
	    			progressBar.setVisibility(View.VISIBLE);
	    			snapchatLayout.setVisibility(View.GONE);
	    		} else {
	    			progressBar.setVisibility(View.GONE);
	    			if (remainingTime == null || remainingTime <= -1L) {
	    				// Not a snapchat.
	    				snapchatLayout.setVisibility(View.GONE);
	    			} else {
	    				// Now we must handle a snapchat properly.
	    				if (adapterState.acceptsKey(currentItem.getContent().toString())) {
	    					// If the item is currently tapped upon, make it disappear.
	    					snapchatLayout.setVisibility(View.GONE);
	    				} else {
	    					// Indicate to the user that it can be played.
	    					snapchatLayout.setVisibility(View.VISIBLE);
	    					// Same seen rule as in onClick.
	    					if (priority != null && priority >= 1 || adapterState.acceptsValue(currentItem.getContent().toString())) {
	    		    			// Already seen: no play button.
				    			snapchatText.setText(String.format(seenText));
	    						playSnapchatButton.setVisibility(View.GONE);
						   	} else {
						   		// Show
	    						snapchatText.setText(String.format(notSeenText, String.valueOf(remainingTime / 1000L)));
								playSnapchatButton.setVisibility(View.VISIBLE);
						   	}
	    				}
	    			}
	    		}
	    	} else {
	    		largeIcon.setImageBitmap(null);
		    	progressBar.setVisibility(View.VISIBLE);
	    		snapchatLayout.setVisibility(View.GONE);
	    	}
	    	UserEntity sender = currentItem.getSender();
			if (sender != null) {
				// Requires a measured icon. Its size is passed to the loader.
				if (imageLoader != null && sender.getDescription() != null && userIcon.getWidth() > 0) {
					Bitmap bitmap = imageLoader.getBitmapOfType(sender.getDescription(), userIcon.getWidth(), userIcon.getHeight(), 3);
	    			userIcon.setImageBitmap(bitmap);
	    		} else {
	    			userIcon.setImageBitmap(null);
	    		}
			} else {
	    		userIcon.setImageBitmap(null);
	    	} 
    	} else {
    		// With no item the spinner is hidden, unlike the case of an image that has not loaded
    		// yet.
    		progressBar.setVisibility(View.GONE);
    		largeIcon.setImageBitmap(null);
    		userIcon.setImageBitmap(null);
    	}
    }

    
    /**
	 * Updates the like count and the like button state.
	 */
    final void updateLikeButton() {
    	if (currentItem != null) {
	    	// Stays disabled once liked. Only this method re-enables the button after the tap in
	    	// onClick.
	    	if (currentItem.isRead()) {
	    		likeView.setEnabled(false);
	    	} else {
	    		likeView.setEnabled(true);
	    	}
			// getKind() is shown as the like count.
			likeView.setText(String.valueOf(currentItem.getKind()));
		} else {
	    	likeView.setEnabled(false);
			likeView.setText("0");
		}
	}

}
