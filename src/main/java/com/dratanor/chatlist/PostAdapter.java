package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.model.UserEntity;
import com.dratanor.LayoutResources;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;

import java.util.ArrayList;

/**
 * Keeps every row holder it creates so that an image-ready event can reach all rows.
 */
public final class PostAdapter extends ArrayAdapter<UserEntity> implements AdapterListener {
    private ArrayList<UserItemHolder> views;
    private UserActionListener listener;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Bitmap placeholderBitmap;
    private Handler handler;
    private boolean destroyed;
    private ArrayList<UserEntity> posts;
    private Runnable refreshRunnable = new RefreshTask4(this);
	
	/**
	 * Routed through removePost so that removal is ignored after destroy().
	 */
	@Override
	public final void remove(UserEntity object) {
		removePost((UserEntity) object);
	}
    
    /**
     * Create a new instance.
     * 
     * @param context a context reference used to initialize adapter
     * @param list the list that will be displayed by this adapter
     * @param handler a handler used to refresh list
     * @param imageLoader passed to every item view to load images
     * @param errorBitmap bitmap passed to every item view
     * @param adapterListener listener passed to every item view
     */
    public PostAdapter(Context context, ArrayList<UserEntity> list, Handler handler, ImageLoader imageLoader,
            Bitmap errorBitmap, UserActionListener adapterListener) {
        // list is also kept as posts. Edits through this adapter change the caller's list.
        super(context, LayoutResources.fbm_list_item, list);
        
        this.handler = handler;
        this.posts = list;
        this.imageLoader = imageLoader;
        this.listener = adapterListener;
        this.placeholderBitmap = errorBitmap;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        views = new ArrayList<UserItemHolder>();
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View viewUsed;
        UserItemHolder holder;
        
        // A row is inflated only when no recycled view is given. The holder is stored as the tag
        // so it can be reused.
        if (view == null) {
            viewUsed = inflater.inflate(LayoutResources.fbm_list_item, null);
            
            holder = new UserItemHolder(getContext(), (ViewGroup) viewUsed, handler, imageLoader, placeholderBitmap, listener);
            
            viewUsed.setTag(holder);

            // views only grows, holding one entry for each inflated row, until destroy().
            views.add(holder);
            
            // Each new row restarts a 150 ms delay. A burst of inflations produces a single
            // refresh 150 ms after the last one.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 150);
        } else {
            viewUsed = view;
            holder = (UserItemHolder) viewUsed.getTag();
        }
        
        holder.setUser(getItem(position));
        
        return viewUsed;
    }

    @Override
	public final void onImageReady() {
		// After destroy() views is null, so this flag must be checked first.
		if (!destroyed)
            for (UserItemHolder holder : views)
                holder.onImageReady();
	}
    
    /**
     * Invalidate adapter, after this method called this instance can't be used anymore.
     */
    public final void destroy() {
        // The flag is set first so that later calls to onImageReady, addPosts and removePost do
        // nothing. The caller's list is emptied too.
        destroyed = true;

        views.clear();
        views = null;
        
        posts.clear();
        posts = null;
        
        notifyDataSetChanged();
    }
    
    /**
     * Add new posts to list.
     * 
     * @param newValues a new posts to add. Method ignores a null list and duplicate posts
     */
    public final void addPosts(ArrayList<UserEntity> newValues) {
        if (!destroyed && newValues != null) {
            
            // Duplicates are matched with contains(). Repeats inside newValues are skipped as
            // well, because posts grows during the loop.
            for (int i = 0; i < newValues.size(); i++)
                if (!posts.contains(newValues.get(i)))
                    posts.add((UserEntity) newValues.get(i));

            notifyDataSetChanged();
        }
    }
    
    /**
     * Remove a post from the list.
     * 
     * @param post the post to remove
     */
    public final void removePost(UserEntity post) {
        if (!destroyed) {
            // The list is notified even when post wasn't present.
            posts.remove(post);
            notifyDataSetChanged();
        }
    }
}
