/*
 * Shows one photo URL in an ImageView, taking the bitmap from an ImageLoader and animating it in
 * and out. setPhotoUrl records the URL and calls refresh, which either shows a bitmap the loader
 * returns at once or clears the view. When the loader later reports a ready image through
 * onImageReady, the slot fetches the bitmap then. The view's tag holds the URL whose bitmap is
 * shown, which lets onImageReady skip a slot that is already current.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dratanor.AnimationResources;
import com.dratanor.ResourceIdConstants;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;

public final class PhotoSlot implements AdapterListener {

    private int photoSize;
    ImageView photoView;
    String photoUrl;
    private ImageLoader imageLoader;
    OnPhotoClickedListener photoListener;
    /**
     * True while a bitmap is on the view; it decides whether refresh plays the fade-out.
     */
    private boolean photoLoaded;
    
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    
    private View.OnClickListener clickListener = new PhotoSlotClickListener(this);
    
    public PhotoSlot(Context context, ViewGroup container, ImageLoader imageLoader, OnPhotoClickedListener listener) {
        this.imageLoader = imageLoader;
        this.photoListener = listener;
        
        // Registering for onImageReady lets a bitmap that was not returned during refresh still be
        // shown later.
        if (imageLoader != null)
            imageLoader.addListener(this);
        
        photoView = (ImageView) container.findViewById(ViewIds.matchGame_spl_imageViewPhoto);
        photoView.setOnClickListener(clickListener);
        
        fadeInAnimation = AnimationUtils.loadAnimation(context, AnimationResources.scale_from_center_out);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, AnimationResources.scale_to_center_in);
        
        // Square size, in pixels, requested from the loader for every photo.
        this.photoSize = context.getResources().getDimensionPixelSize(ResourceIdConstants.matchGame_smallPhotoLayout_size);
    }

    public final void refresh() {
        
        // Without a URL the slot is disabled. If nothing was shown, there is nothing to clear, so
        // the method returns early.
        if (photoUrl == null) {
            this.photoView.setEnabled(false);
            
            if (photoLoaded)
                photoView.startAnimation(fadeOutAnimation);
            else
                return;
        }
        else {
            photoView.setEnabled(true);
            
            if (photoLoaded)
                photoView.startAnimation(fadeOutAnimation);
            
            if (imageLoader != null) {
                // A null result means the bitmap is not available yet. The view is cleared below,
                // and onImageReady fills it in later.
                Bitmap photo = imageLoader.getBitmapOfType(photoUrl, photoSize, photoSize, 3);
                if (photo != null) {
                    photoLoaded = true;
                    
                    photoView.setImageBitmap(photo);
                    photoView.setTag(photoUrl);
                    
                    photoView.startAnimation(fadeInAnimation);
                    return;
                }
            }
        }
        
        // Reached when the URL is null while a photo was shown, or when no bitmap was returned;
        // both cases leave the slot empty and unloaded.
        photoView.setImageBitmap(null);
        photoView.setTag(null);
        photoLoaded = false;
    }
    
    public final void onImageReady() {
        
        // Any ready image triggers this method, so the tag check skips a slot already showing its
        // URL, such as one filled during refresh.
        if (photoUrl != null && imageLoader != null && photoView != null
                && !photoUrl.equals(photoView.getTag())) {
            
            Bitmap photo = imageLoader.getBitmapOfType(photoUrl, photoSize, photoSize, 3);
            if (photo != null) {
                photoLoaded = true;
                
                photoView.setImageBitmap(photo);
                photoView.setTag(photoUrl);
                
                photoView.startAnimation(fadeInAnimation);
            }
        }
    }

    /**
     * Any running fade is cancelled first, so the animations that refresh starts do not mix with
     * an old one.
     */
    public final void setPhotoUrl(String photoUrl) {
        
        this.photoUrl = photoUrl;
        
        View view = this.photoView;
        Animation animation = view.getAnimation();
        if (animation != null)
            animation.cancel();
        
        view.clearAnimation();
        view.setAnimation(null);
        
        refresh();
    }
}
