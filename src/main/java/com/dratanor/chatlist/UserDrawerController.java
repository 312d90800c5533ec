/*
 * Binds one user to a sliding drawer. setUser schedules PostUpdater on the fragment handler, which
 * swaps the current user, registers the drawer as that user's listener and fills the stats view,
 * title and three icons. Later changes reported through onUserChanged refresh the same views on
 * the handler thread, and image-ready callbacks redraw only the icons. Icon images need the public
 * imageLoader field to be set by the caller; until then all three stay blank.
 */
package com.dratanor.chatlist;

import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.UserEntity;
import app.model.UserListener;
import com.dratanor.BaseFragment;
import com.dratanor.ViewIds;
import com.dratanor.StringRes;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.view.BlockHandler;
import android.widget.SlidingDrawer;
import com.dratanor.view.RadarListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows information about the current user in a sliding drawer.
 */
public final class UserDrawerController implements UserListener, AdapterListener, RadarListener {
    /**
     * Used for last-seen times that match neither the today nor the yesterday check.
     */
    private SimpleDateFormat dateFormat;
    /**
     * One shared instance; setUser overwrites its pending user and reposts it.
     */
    public PostUpdater updater;
    public Handler handler;
    UserStatsBinder userDataView;
    public ImageLoader imageLoader;
    
    private Runnable refreshRunnable = new RefreshRunnable5(this);
    private View.OnClickListener iconClickListener = new IconClickListener(this);
    BaseFragment parentFragment;
    BlockHandler listener;
    /**
     * User shown in the drawer, set by PostUpdater on the handler thread.
     */
    UserEntity currentPost;
    
    SlidingDrawer slidingDrawer;
    private TextView aboutMeTextView;
    private TextView titleTextView;
    private ImageView userIcon3;
    private ImageView userIcon2;
    private ImageView userIcon1;
    
    /**
     * Create a controller instance.
     * 
     * @param parent parent fragment
     * @param slidingDrawerView parent view
     * @param postListener listener that will be called when a user icon is clicked
     * @throws NullPointerException if parent or slidingDrawerView is null
     */
    public UserDrawerController(BaseFragment parent, ViewGroup slidingDrawerView, BlockHandler postListener) {
        if (parent == null)
            throw new NullPointerException("ParentFragment can't be null.");

        if (slidingDrawerView == null)
            throw new NullPointerException("ViewGroup can't be null.");

        parentFragment = parent;
        listener = postListener;
        
        handler = parent.getHandler();
        dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        
        updater = new PostUpdater(this);
        
        userDataView = new UserStatsBinder((ViewGroup) slidingDrawerView.findViewById(ViewIds.fr_udsdm_userDataLayout));
        
        userIcon1 = (ImageView) slidingDrawerView.findViewById(ViewIds.imageViewUserIcon1);
        userIcon2 = (ImageView) slidingDrawerView.findViewById(ViewIds.imageViewUserIcon2);
        userIcon3 = (ImageView) slidingDrawerView.findViewById(ViewIds.imageViewUserIcon3);
        
        titleTextView = (TextView) slidingDrawerView.findViewById(ViewIds.textViewTitleText);
        aboutMeTextView = (TextView) slidingDrawerView.findViewById(ViewIds.textViewAboutMe);
        
        slidingDrawer = (SlidingDrawer) slidingDrawerView.findViewById(ViewIds.slidingDrawer1);
        
        // All three icons share one listener, which reports the current user whichever icon was
        // tapped.
        userIcon1.setOnClickListener(iconClickListener);
        userIcon2.setOnClickListener(iconClickListener);
        userIcon3.setOnClickListener(iconClickListener);
        
        // Touches on the drawer close it when it is open; see DrawerTouchListener.
        slidingDrawer.setOnTouchListener(new DrawerTouchListener(this));
    }
    
    @Override
    public final void setUser(UserEntity post) {
        // A new user is applied only if none is shown or the creation times differ, so repeated
        // calls for the same user don't rebind. Removing the queued updater before reposting means
        // several calls before the handler runs apply just the last user.
        if (currentPost == null || currentPost.getCreatedTime() != post.getCreatedTime()) {
            handler.removeCallbacks(updater);
            
            updater.setPendingPost(post);
            handler.post(updater);
        }
    }
    
    public final void refresh() {
        // Drops a queued refresh, since this call already does the work.
        handler.removeCallbacks(refreshRunnable);
        
        if (currentPost != null) {
            userDataView.refresh();
            updateTitle();
            updateIcons();
        }
    }

    @Override
    public final void onImageReady() {
        updateIcons();
    }
    
    @Override
    public final void onUserChanged(UserEntity user) {
        
        // Identity comparison: an event from any other user object means the drawer has moved on,
        // so it unregisters from that user. Views are touched only on the handler's thread; from
        // other threads the refresh is posted.
        if (currentPost == user) {
            if (handler.getLooper().getThread() == Thread.currentThread())
                refresh();
            else
                handler.post(refreshRunnable);
        } else
            // No longer the displayed user
            user.removeUserListener(this);
    }

    final void updateTitle() {
        // getString needs the fragment attached, so nothing is updated while it isn't.
        if (parentFragment.isAdded()) {
            if (currentPost != null) {
                String dateString;
                long createdAt = currentPost.getLastSeenTime();
                
                // Picks the today string, then the yesterday string, else the formatted date; the
                // title template takes the name and that string.
                if (DateUtils.isToday(createdAt))
                    dateString = parentFragment.getString(StringRes.today);
                else if (DateUtils.isToday(createdAt - DateUtils.DAY_IN_MILLIS))
                    dateString = parentFragment.getString(StringRes.yesterday);
                else
                    dateString = dateFormat.format(new Date(currentPost.getLastSeenTime()));

                String title = parentFragment.getString(StringRes.user_details_sliding_menu_text_1, currentPost.getName(), dateString);
                
                titleTextView.setText(title);
                aboutMeTextView.setText(currentPost.getAvatarUrl());
            } else {
                titleTextView.setText("");
                aboutMeTextView.setText("");
            }
        }
    }
    
    /**
     * Up to three tags fill the icons in order, and extra tags are ignored. Example: tags {a, b}
     * show a and b and clear the third icon. An empty or null tag array puts the description image
     * in all three.
     */
    public final void updateIcons() {
        if (currentPost != null && imageLoader != null) {
            String[] details = currentPost.getTags();
            
            if (details != null) {
                if (details.length >= 3) {
                    setIconImage(userIcon1, details[0]);
                    setIconImage(userIcon2, details[1]);
                    setIconImage(userIcon3, details[2]);
                } else if (details.length == 2) {
                    setIconImage(userIcon1, details[0]);
                    setIconImage(userIcon2, details[1]);
                    setIconImage(userIcon3, null);
                } else if (details.length == 1) {
                    setIconImage(userIcon1, details[0]);
                    setIconImage(userIcon2, null);
                    setIconImage(userIcon3, null);
                } else {
                    setIconImage(userIcon1, currentPost.getDescription());
                    setIconImage(userIcon2, currentPost.getDescription());
                    setIconImage(userIcon3, currentPost.getDescription());
                }
            } else {
                setIconImage(userIcon1, currentPost.getDescription());
                setIconImage(userIcon2, currentPost.getDescription());
                setIconImage(userIcon3, currentPost.getDescription());
            }
        } else {
            setIconImage(userIcon1, null);
            setIconImage(userIcon2, null);
            setIconImage(userIcon3, null);
        }
    }
    
    /**
     * A null key clears the image; otherwise the loader is asked for a bitmap sized to the view's
     * current width and height.
     */
    private void setIconImage(ImageView imageView, CharSequence icon) {
        if (icon == null)
            imageView.setImageBitmap(null);
        else
            imageView.setImageBitmap(imageLoader.getBitmap(icon, imageView.getWidth(), imageView.getHeight()));
    }
}
