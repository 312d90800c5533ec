/*
 * Backs a list of posts with one PostViewHolder2 per inflated row and keeps the state those
 * holders read: the post chosen for timed viewing and the sender names already seen.
 * PostSelectionListener sets the current post and starts the hide timer.
 * AdapterHideSnapchatRunnable ends the viewing, sends the post and refreshes the holders, and
 * AdapterStatusListener redraws once the send is delivered or fails. All of this is scheduled on
 * one handler, and destroy sets a volatile flag that the list methods and the queued redraws
 * check.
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

import app.model.ChatMessage;
import app.model.Listener;
import app.model.ResultCallback;

import com.dratanor.LayoutResources;
import com.dratanor.LocationFragment;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ProfileStrings;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.view.PictureSelectListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostsAdapter extends ArrayAdapter implements Listener, AdapterListener
{	
	static final String TAG = PostsAdapter.class.getName();
	
	@Override
	public int getPosition(Object obj)
	{
		ChatMessage post = (ChatMessage) obj;
		// Looks the post up in this adapter's own list, and returns -1 after destroy, when that
		// list is gone.
		return (!destroyed) ? posts.indexOf(post) : -1;
	}
	
	@Override
	public void remove(Object obj)
	{
		// Routed through removePost, so removals respect the destroyed flag.
		removePost((ChatMessage)obj);
	}
	
	private ProfileStrings dataSource;
	LocationFragment fragment;
	
	/**
	 * Read by the status callbacks and queued runnables. Once it is true, the list methods and the
	 * redraw runnables do nothing.
	 */
	volatile boolean destroyed;

	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private MessageDateFormatter dateFormatter;
	
	private PostDeleteListener deleteListener;
	private PictureSelectListener selectionListener;
	
	private Location userLocation;
	private List posts;
	private Bitmap defaultAvatar;

	/**
	 * Holds every holder created in getView; nothing is removed until destroy. The hide runnable
	 * and onImageReady walk this list.
	 */
	ArrayList boxes;
	/**
	 * Holds sender names from getSenderName for posts whose viewing ended or was replaced. A
	 * sender listed here has its picture collapsed and its play tap ignored.
	 */
	ArrayList seenPostIds;
	/**
	 * The post being viewed, or null. isCurrent compares sender names against it.
	 */
	ChatMessage currentPost;
	
	volatile Handler handler;
	/**
	 * The hide timer. PostSelectionListener schedules it with the post's delay, and destroy
	 * cancels it.
	 */
	Runnable hideRunnable = new AdapterHideSnapchatRunnable(this);
	ResultCallback statusListener = new AdapterStatusListener(this);
	private Runnable refreshRunnable = new RefreshBoxesRunnable(this); 
	
	public PostsAdapter(LocationFragment g,
						List news_items,
						Handler handler,
						ImageLoader loader,
						Location user_location,
						ProfileStrings dataSource,
						PostDeleteListener deleteListener,
						Bitmap defaultAvatar)
	{
		super(g.getActivity(), LayoutResources.posts_user_box_only_like, news_items);
		this.dataSource=dataSource;
		this.fragment = g;
		this.posts = news_items;
		this.userLocation = user_location;
		this.imageLoader = loader;
		this.deleteListener = deleteListener;
		this.defaultAvatar = defaultAvatar;
		this.handler = handler;
		// The holders' selection listener wraps this adapter, so taps update currentPost and the
		// hide timer.
		this.selectionListener = new PostSelectionListener(this);
		
		dateFormatter = new MessageDateFormatter(g.getActivity());
		inflater = (LayoutInflater) g.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		boxes = new ArrayList();
		seenPostIds = new ArrayList();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View resultView;
		
		// A new row gets a holder stored as the view's tag and tracked in boxes; a recycled row
		// reuses the holder already tagged.
		if (convertView == null)
		{
			resultView = inflater.inflate(LayoutResources.posts_user_box_only_delete, null);
			
			PostViewHolder2 holder = new PostViewHolder2(getContext(), this, (ViewGroup) resultView,
					handler, dateFormatter, imageLoader, userLocation, deleteListener, selectionListener, defaultAvatar);
			
			resultView.setTag(holder);
			boxes.add(holder);
			
			// Each new row restarts a 150 ms timer. A burst of inflations therefore yields one
			// onImageReady pass after the last one, when rows have widths for bindImages.
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 150);
		}
		else
		{
			resultView = convertView;
		}
		
		PostViewHolder2 holder = (PostViewHolder2) resultView.getTag();
		// Rebinding on every call keeps recycled rows in step with the post at this position.
		holder.bind((ChatMessage)getItem(position));
		
		return resultView;
	}
	
	public final void removePost(ChatMessage post)
	{
		if (!destroyed)
		{
			posts.remove(post);
			this.notifyDataSetChanged();
		}
	}
	
	public final void onStoreChanged()
	{
		if (!destroyed) 
		{
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Forwards to every holder, and each one redraws only its images.
	 */
	public final void onImageReady() 
	{
		if (!destroyed)
		{
			Iterator iter = boxes.iterator();
			while (iter.hasNext())
			{
				((PostViewHolder2)iter.next()).onImageReady();
			}
		}
	}
	
	public final void destroy()
	{
		// Cancels the hide timer first so that it cannot run against the lists cleared below.
		handler.removeCallbacks(hideRunnable);
		destroyed = true;
		
		boxes.clear();
		boxes = null;
		
		posts.clear();
		posts = null;

		seenPostIds.clear();
		seenPostIds = null;
		
		currentPost = null;
		
		// The superclass was given the same list object that was cleared above, so this redraw
		// shows an empty list.
		notifyDataSetChanged();
	}
	
	public final void prependPosts(List newPosts)
	{
		if (!destroyed && newPosts!=null)
		{
			// Walks from last to first, inserting each post at index 0, so new posts land on top
			// in their own order. Posts already present (by equals) are skipped. For example,
			// existing [C] plus new [A, B, C] gives [A, B, C].
			for (int i = newPosts.size()-1; i>=0;i--)
			{
				if (!posts.contains(newPosts.get(i))) posts.add(0, (ChatMessage)newPosts.get(i));
			}
			
			this.notifyDataSetChanged();
		}
	}
	
	public final boolean hasSeen(String senderName)
	{
		return seenPostIds.contains(senderName);
	}
	
	public final boolean isCurrent(String senderName)
	{
		// Compares by sender name, so any post from the current post's sender counts as current.
		return ((currentPost!=null) && currentPost.getSenderName().equals(senderName));
	}
}
