/*
 * Holds the views of one post row and fills them from the bound message. The adapter's
 * current-post and seen-sender state decides whether the picture, its play controls and its
 * countdown show. bind swaps the sender registration and then fills text and images; refresh
 * repeats that fill and is reached from sender changes, the adapter's image-ready pass and its
 * hide timer. Taps on the play controls go to the selection listener, and taps on the delete
 * controls go to the delete listener. The handler and the countdown fields are shared with
 * CountdownRunnable2, which ticks the counter down.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.ChatMessage;
import app.model.UserEntity;
import app.model.UserListener;

import com.dratanor.ResourceIdConstants;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.view.PictureSelectListener;

import java.lang.ref.WeakReference;

public final class PostViewHolder2 implements UserListener, View.OnClickListener, AdapterListener 
{
	/**
	 * bindText posts this when the row's post becomes current. It reschedules itself each second
	 * through the shared handler.
	 */
	Runnable countdownRunnable = new CountdownRunnable2(this);
	
	/**
	 * Seconds left on the visible counter. bindText sets it from the post's delay divided by 1000,
	 * and CountdownRunnable2 decrements it.
	 */
	int remainingSeconds = 0; 	
	
	TextView snapchatCounterView;
	
	/**
	 * Posted when a sender change arrives off the handler's thread, so that refresh runs on that
	 * thread. refresh also removes any copy still queued.
	 */
	private Runnable refreshRunnable = new RefreshRunnable3(this);

	private Bitmap defaultAvatar;
	/**
	 * Package-visible so CountdownRunnable2 can reschedule itself. Refresh and countdown work both
	 * run through this handler.
	 */
	Handler handler;
	private Context context;

	private LinearLayout snapchatLayout;
	private RelativeLayout snapchatContainer;
	private Button playButton;
	private TextView postTimeView;
	private TextView postTextView;
	private TextView nameView;

	private UserInfoPanel userInfo;
	private TextView snapchatTextView;
	
	private ImageView avatarView;
	private ImageView postPictureView;
	private ImageView shadowView;
	private MessageDateFormatter dateFormatter;
	private TextView deleteView;
	private ChatMessage post;

	private ImageLoader imageLoader;
	private TextView likeCountView;
	private LinearLayout deleteLayout;
	private PostsAdapter adapter;
	private ProgressBar progressBar;
	private PostDeleteListener deleteListener;
	private PictureSelectListener selectionListener;
	/**
	 * Container bottom padding, read once from resources. bindImages switches between this value
	 * and zero depending on which picture state it draws.
	 */
	private int bottomPadding;
	
	/**
	 * Looks up the child views of the inflated row and registers this holder as the click listener
	 * for the play and delete controls, so the row layout must contain every looked-up id.
	 */
	public PostViewHolder2
	(
			Context context,
			PostsAdapter adapter,
			ViewGroup parentView,
			Handler handler,
			MessageDateFormatter dtf,
			ImageLoader imageLoader,
			Location user_location,
			PostDeleteListener deleteLis,
			PictureSelectListener selectListener,
			Bitmap defaultAvatar
	)
	{
		this.context = context;
		this.handler = handler;
		this.dateFormatter = dtf;
		this.imageLoader = imageLoader;
		this.deleteListener = deleteLis;
		this.defaultAvatar = defaultAvatar;
		this.selectionListener = selectListener;
		this.adapter = adapter;
		bottomPadding = context.getResources().getDimensionPixelSize(ResourceIdConstants.postsUserBoxes_spcCntConRelativeLayout_bottomPadding);
		
		// The info panel receives the viewer's location once here; per-post data reaches it later
		// through setPendingUser in bind.
		userInfo = new UserInfoPanel(context, (ViewGroup)parentView.findViewById(ViewIds.fragment_posts_userInfoLayout));
		userInfo.setLocation(user_location);
		
		avatarView = (ImageView) parentView.findViewById(ViewIds.imageViewUserIcon);
		postPictureView = (ImageView) parentView.findViewById(ViewIds.imageViewPostPicture);
		shadowView = (ImageView) parentView.findViewById(ViewIds.imageViewShadowOverlay);
		
		nameView = (TextView) parentView.findViewById(ViewIds.textViewName);
		postTimeView = (TextView) parentView.findViewById(ViewIds.textViewPostTime);
		postTextView = (TextView) parentView.findViewById(ViewIds.textViewPostText);
		deleteView = (TextView) parentView.findViewById(ViewIds.textViewDelete);
		likeCountView = (TextView) parentView.findViewById(ViewIds.textViewLikeCounterDelete);
		snapchatCounterView = (TextView) parentView.findViewById(ViewIds.pubaq_textViewSnapchatCounter);
		
		deleteLayout = (LinearLayout) parentView.findViewById(ViewIds.linearLayoutDelete);
		progressBar = (ProgressBar) parentView.findViewById(ViewIds.pubaq_progressBar1);
		
		playButton = (Button) parentView.findViewById(ViewIds.pubaq_buttonPlaySnapchat);
		snapchatTextView = (TextView) parentView.findViewById(ViewIds.pubaq_textViewSnapchatText);
		snapchatCounterView = (TextView) parentView.findViewById(ViewIds.pubaq_textViewSnapchatCounter);
		
		snapchatLayout = (LinearLayout) parentView.findViewById(ViewIds.pubaq_linearLayoutSnapchat);
		snapchatContainer = (RelativeLayout) parentView.findViewById(ViewIds.pubaq_relativeLayoutSpcCntCon);
		
		snapchatTextView.setOnClickListener(this);
		playButton.setOnClickListener(this);
		snapchatLayout.setOnClickListener(this);
		
		// bindText replaces or clears the like counter and delete layout listeners for each post,
		// depending on its priority.
		deleteView.setOnClickListener(this);
		likeCountView.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
	}

	public final void onClick(View v) 
	{
		if (v == snapchatTextView || v == playButton || v == snapchatLayout)
		{
			// A play tap goes through only if the retry count is missing or below 1, the sender is
			// not in the adapter's seen list, and a selection listener exists. For example, a
			// retry count of 1 or an already-seen sender leaves the tap ignored.
			Integer count = post.getRetryCount();
			if (((count== null) || (count<1)) && !adapter.hasSeen(post.getSenderName()) && (selectionListener!=null)) 
			{
				selectionListener.onPictureSelected(post);
			}
		}
		else if (post!=null && post.getSender()!=null && post.getSender()!=null && (v==deleteView || v==deleteLayout || v==likeCountView)
				&& (deleteListener != null) && (deleteView.getVisibility()==View.VISIBLE) ) 
		{
			// Delete also requires deleteView to be visible, and bindText makes it visible only
			// for posts without a priority.
			deleteListener.onDelete(post);
		}
	}
	
	public final void refresh()
	{
		// Drops any queued copy of this refresh, since this call already covers it.
		handler.removeCallbacks(refreshRunnable);
		bindText();
		bindImages();
		userInfo.refresh();
	}

	@Override
	public final void onImageReady() 
	{
		// Only the images are redrawn here, because image-ready events do not change the text.
		bindImages();
	}

	@Override
	public final void onUserChanged(UserEntity user) 
	{	
		// Only the bound post's sender matters. An event from any other user unregisters this
		// holder from that user, so those events stop arriving.
		if (post!=null && post.getSender()==user)
		{
			// Views are updated only on the handler's looper thread, so an event arriving on
			// another thread is re-posted there.
			if (this.handler.getLooper().getThread()==Thread.currentThread())
			{
				refresh();
			}
			else
			{
				this.handler.post(refreshRunnable);
			}
		}
		else
		{
			// cancel further events 
			user.removeUserListener(this);
		}
	}
	
	public final void bind(ChatMessage post)
	{
		// Detaches from the previous sender before switching posts, so that sender's changes stop
		// refreshing this recycled row.
		if (this.post!=null) this.post.getSender().removeUserListener(this);
		
		this.post = post;
		
		// The holder is handed to the sender wrapped in a WeakReference, so that reference alone
		// does not keep the holder reachable.
		if (post!=null) post.getSender().addReference(new WeakReference(this));
		
		userInfo.setPendingUser(post);
		
		bindText();
		bindImages();
	}

	private void bindImages()
	{
		if (post!=null)
		{
			Bitmap img;
			
			// Without an image loader or a sender name there is nothing to load, and the else
			// branch collapses the whole picture area.
			if (imageLoader!=null && post.getSenderName() != null)
			{
				shadowView.setVisibility(View.VISIBLE);
				postPictureView.setVisibility(View.VISIBLE);
				
				// A zero avatar width means the row has not been laid out yet. The else branch
				// shows the spinner, and the adapter's delayed image-ready pass comes back here
				// once widths exist.
				if (avatarView.getWidth() > 0)
				{
					Long partnerId = post.getPartnerId();
					Integer retryCount = post.getRetryCount();
					
					// A delay of 1 or more picks the source by state. The current post loads
					// through getBitmapOfType, a post not yet retried loads getDiskBitmap, and a
					// post retried once or more loads nothing. A null delay or one below 1 always
					// uses getBitmapOfType.
					if (partnerId!=null && (partnerId>=1))
					{
						if (adapter.isCurrent(post.getSenderName()))
						{
							img = imageLoader.getBitmapOfType(post.getSenderName(), postPictureView.getWidth(),0, 1);
						}
						else if (!((retryCount != null) && retryCount>=1))
						{
							img = imageLoader.getDiskBitmap(post.getSenderName(), postPictureView.getWidth(),0);
						}
						else
						{
							img = null;
						}
					}
					else
					{
						img = imageLoader.getBitmapOfType(post.getSenderName(), postPictureView.getWidth(), 0 , 1);
					}
					
					postPictureView.setImageBitmap(img);
					
					// With no bitmap, a retried post collapses the picture area; otherwise the
					// spinner shows while loading continues. Either way the padding is 0.
					if (img==null)
					{
						if ((retryCount != null) && retryCount>=1)
						{
							shadowView.setVisibility(View.GONE);
							postPictureView.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);
							postPictureView.setImageBitmap(null);
							snapchatLayout.setVisibility(View.GONE);
						}
						else
						{
							progressBar.setVisibility(View.VISIBLE);
							snapchatLayout.setVisibility(View.GONE);
						}
						
						snapchatContainer.setPadding(0, 0, 0, 0);
					}
					else
					{
						progressBar.setVisibility(View.GONE);
						
						// A delay of 0 or more enters this branch. So a delay of 0, which loads
						// through the path above, still shows the play row with "0" seconds. A
						// null or negative delay just hides the play row.
						if (partnerId != null && partnerId > -1)
						{
							if (adapter.isCurrent(post.getSenderName()) )
							{
								// currently playing this one so hide it
								snapchatLayout.setVisibility(View.GONE);
								snapchatContainer.setPadding(0, 0, 0, bottomPadding);
							}
							else
							{
								// Shown by default, then hidden again below if the post was
								// retried or its sender was already seen.
								snapchatLayout.setVisibility(View.VISIBLE);
								
								// A retried or seen post collapses the whole picture. As a result,
								// the image stays viewable only until the hide timer adds the
								// sender to the seen list.
								if ( ((retryCount != null) && retryCount>=1) || adapter.hasSeen(post.getSenderName()) )
								{
									shadowView.setVisibility(View.GONE);
									postPictureView.setVisibility(View.GONE);
									progressBar.setVisibility(View.GONE);
									postPictureView.setImageBitmap(null);
									snapchatLayout.setVisibility(View.GONE);
								
									snapchatContainer.setPadding(0, 0, 0, 0);
								}
								else
								{
									// Shows the delay in whole seconds through integer division;
									// for example, 7500 ms gives 7.
									snapchatTextView.setText(context.getString(StringRes.snapchat_msg_not_seen_txt, String.valueOf(partnerId/1000)));
									playButton.setVisibility(View.VISIBLE);
									snapchatLayout.setEnabled(true);
									snapchatTextView.setEnabled(true);
									
									snapchatContainer.setPadding(0, 0, 0, bottomPadding);
								}
							}
						}
						else
						{
							snapchatLayout.setVisibility(View.GONE);
							snapchatContainer.setPadding(0, 0, 0, bottomPadding);
						}
					}
				}
				else
				{
					progressBar.setVisibility(View.VISIBLE);
					postPictureView.setImageBitmap(null);
					snapchatLayout.setVisibility(View.GONE);
					snapchatContainer.setPadding(0, 0, 0, bottomPadding);
				}
			}
			else
			{
				shadowView.setVisibility(View.GONE);
				postPictureView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				postPictureView.setImageBitmap(null);
				
				snapchatLayout.setVisibility(View.GONE);
				snapchatContainer.setPadding(0, 0, 0, 0);
			}
			
			// The avatar is filled for every non-null post, whatever happened in the picture
			// branch. It falls back to defaultAvatar when there is no sender, loader, description
			// or laid-out width, or when loading returns null.
			UserEntity sender = post.getSender();
			
			if (sender!=null)
			{
				if (imageLoader!=null && sender.getDescription()!=null && avatarView.getWidth()>0)
				{
					// The sender's description is the key passed to the loader, which is sized to
					// the avatar view.
					img = imageLoader.getBitmapOfType(sender.getDescription(), avatarView.getWidth(), avatarView.getHeight(),3);
					if (img==null) 
					{
						avatarView.setImageBitmap(this.defaultAvatar);
					}
					else
					{
						avatarView.setImageBitmap(img);
					}
				}
				else
				{
					avatarView.setImageBitmap(this.defaultAvatar);
				}
			}
			else
			{
				avatarView.setImageBitmap(this.defaultAvatar);
			}
		}
		else
		{
			// With no post, the row is blanked and shows only the default avatar.
			shadowView.setVisibility(View.GONE);
			postPictureView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			postPictureView.setImageBitmap(null);
			avatarView.setImageBitmap(this.defaultAvatar);
			snapchatLayout.setVisibility(View.GONE);
		}
	}
	
	private void bindText()
	{
		if (post!=null)
		{
			postTimeView.setText(dateFormatter.format(post.getPostTime()));
			postTextView.setText(post.getText());
			
			Long partnerId = post.getPartnerId();
			Integer retryCount = post.getRetryCount();
			Integer priority = post.getPriority();
			
			// The counter follows the same states as the play row. It counts down for the current
			// post, is hidden for retried or seen posts, stays static otherwise, and is gone when
			// there is no delay.
			if (partnerId !=null && partnerId > -1)
			{
				if (adapter.isCurrent(post.getSenderName()))
				{
					// Each redraw of the current post comes through here. Cancelling the running
					// tick first keeps only one tick per holder, but the countdown restarts from
					// the full value. For example, a delay of 5000 shows 5, then ticks to 0 over
					// five seconds and hides the counter.
					this.handler.removeCallbacks(countdownRunnable);

					remainingSeconds = (int)(partnerId/1000);
					snapchatCounterView.setVisibility(View.VISIBLE);
					snapchatCounterView.setText(String.valueOf((partnerId/1000)));

					this.handler.postDelayed(countdownRunnable, 1000);
				}
				else if ((retryCount != null) && (retryCount>=1) || adapter.hasSeen(post.getSenderName()) )
				{
					// already seen so not visible
					snapchatCounterView.setVisibility(View.INVISIBLE);
				}
				else
				{
					// A post that has not been played shows its full delay in seconds, without
					// counting down.
					snapchatCounterView.setVisibility(View.VISIBLE);
					snapchatCounterView.setText((String.valueOf(partnerId/1000)));
				}
			}
			else
			{
				// GONE rather than INVISIBLE, so rows without a delay do not reserve space for the
				// counter.
				snapchatCounterView.setVisibility(View.GONE);
			}
			
			// Any priority value hides delete and detaches the like-counter and delete-layout
			// listeners. Otherwise both listeners are reattached, which is how those taps reach
			// onClick.
			if (priority!=null)
			{
				deleteView.setVisibility(View.GONE);
				likeCountView.setOnClickListener(null);
				deleteLayout.setOnClickListener(null);
			}
			else
			{
				deleteView.setVisibility(View.VISIBLE);
				likeCountView.setOnClickListener(this);
				deleteLayout.setOnClickListener(this);
			}
			
			// The number shown before the likes label comes from getKind.
			likeCountView.setText(String.valueOf(post.getKind()) + " " + context.getString(StringRes.likes_without_semicolon));
			
			UserEntity user = post.getSender();
			if (user!=null)
			{
				if (user.getName()!=null && user.getName().length()>0)
				{
					// Fills in the name and age through the name_and_age string. A missing or
					// empty name blanks the field instead.
					String format = String.format(context.getString(StringRes.name_and_age), user.getName(), String.valueOf(user.getAge()));
					nameView.setText(format);
				}
				else
				{
					nameView.setText("");
				}
			}
			else
			{
				nameView.setText("");
			}
		}
		else
		{
			// With no post, the text fields are blanked and the counter is removed from the
			// layout.
			postTimeView.setText("");
			postTextView.setText("");
			nameView.setText("");
			snapchatCounterView.setVisibility(View.GONE);
		}
	}
}
