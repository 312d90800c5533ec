/*
 * Manages the like toggle, heart toggle and next image shown for one UserEntity, held as
 * bizObject. setBizObject stops any running toggle animations and calls refresh, which sets each
 * control's checked and enabled state from bizObject. Taps go to LikeHeartCheckListener and
 * NextButtonClickListener, which read this object's package-visible fields directly. The toggles'
 * checked listener is detached while refresh sets checked states, so only user changes reach the
 * send path.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dratanor.ViewIds;
import app.model.ResultCallback;
import app.model.UserEntity;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ReadyCheck;

public class MessageButtonsView {
    
    static final String TAG = MessageButtonsView.class.getName();

    /**
     * Passed along with each like or heart action sent on bizObject.
     */
    ResultCallback currentUser;
    Context context;
    /**
     * User shown now. It is null after a next tap until setBizObject supplies another.
     */
    UserEntity bizObject;

    ReadyCheck userSession;
    BackStackController settings;
    
    RelativeLayout likeLayout;
    RelativeLayout heartLayout;
    ToggleButton likeToggle;
    ToggleButton heartToggle;
    
    ToastOverlay toastOverlay;
    ImageView nextImage;
    
    Animation likeAnimation;
    Animation heartAnimation;
    
    OnNextClickedListener nextListener;
    
    /**
     * These listeners are field initializers, which run before the constructor body, so they exist
     * when the constructor installs them.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new LikeHeartCheckListener(this);
    
    private View.OnClickListener nextClickListener = new NextButtonClickListener(this);

    public MessageButtonsView(ViewGroup rootLayout, ResultCallback currentUser,
            ReadyCheck userSession, BackStackController settings, 
            Handler uiHandler, Context context, OnNextClickedListener listener) {
    
        this.currentUser = currentUser;
        this.context = context;
        this.userSession = userSession;
        this.settings = settings;
        this.nextListener = listener;
        
        toastOverlay = new ToastOverlay((RelativeLayout) rootLayout.findViewById(ViewIds.fragment_qbbbl_toastOverlayLayout), uiHandler);
        
        likeLayout = (RelativeLayout) rootLayout.findViewById(ViewIds.matchGame_qbbbl_relativeLayoutLike);
        heartLayout = (RelativeLayout) rootLayout.findViewById(ViewIds.matchGame_qbbbl_relativeLayoutHeart);
        
        likeToggle = (ToggleButton) rootLayout.findViewById(ViewIds.matchGame_qbbbl_toggleButtonLike);
        heartToggle = (ToggleButton) rootLayout.findViewById(ViewIds.matchGame_qbbbl_toggleButtonHeart);
        nextImage = (ImageView) rootLayout.findViewById(ViewIds.matchGame_qbbbl_imageViewNext);
        
        likeToggle.setOnCheckedChangeListener(checkedChangeListener);
        heartToggle.setOnCheckedChangeListener(checkedChangeListener);
        nextImage.setOnClickListener(nextClickListener);

        likeAnimation = BitmapUtils.createAnimation(likeToggle);
        heartAnimation = BitmapUtils.createAnimation(heartToggle);
    }

    public final void refresh() {
        
        if (bizObject != null) {
            
            // A hidden user disables every control and leaves the checked states as they were.
            if (bizObject.isHidden()) {
                
                likeToggle.setEnabled(false);
                heartToggle.setEnabled(false);
                nextImage.setEnabled(false);
            }
            else {
                
                nextImage.setEnabled(true);
                
                likeToggle.setOnCheckedChangeListener(null);
                
                // The like toggle mirrors isOnline: when true it is checked and locked, which
                // matches LikeHeartCheckListener sending only while isOnline is false.
                if (bizObject.isOnline()) {
                    likeToggle.setChecked(true);
                    likeToggle.setEnabled(false);
                }
                else {
                    likeToggle.setChecked(false);
                    likeToggle.setEnabled(true);
                }
                
                likeToggle.setOnCheckedChangeListener(checkedChangeListener);
                
                // Followed and follow pending both lock the heart as checked; only a user with
                // neither can be sent a heart.
                if (bizObject.isFollowed()) {
                    heartToggle.setOnCheckedChangeListener(null);
                    heartToggle.setChecked(true);
                    heartToggle.setOnCheckedChangeListener(checkedChangeListener);
                    heartToggle.setEnabled(false);
                }
                else if (bizObject.isFollowPending()) {
                    heartToggle.setOnCheckedChangeListener(null);
                    heartToggle.setChecked(true);
                    heartToggle.setOnCheckedChangeListener(checkedChangeListener);
                    heartToggle.setEnabled(false);
                }
                else {
                    heartToggle.setOnCheckedChangeListener(null);
                    heartToggle.setChecked(false);
                    heartToggle.setOnCheckedChangeListener(checkedChangeListener);
                    heartToggle.setEnabled(true);
                }
            }
        }
        else {
            
            // With no user, the controls are enabled but keep their old checked states;
            // LikeHeartCheckListener then reverts any toggle tap because bizObject is null.
            likeToggle.setEnabled(true);
            heartToggle.setEnabled(true);
            nextImage.setEnabled(true);
        }
    }

    public final void setBizObject(UserEntity bizObject) {
        
        this.bizObject = bizObject;
        
        // Animations are cleared before refresh so one started for the previous user does not keep
        // running for the new one.
        resetAnimation(heartToggle);
        resetAnimation(likeToggle);

        refresh();
    }
    
    public final void clearAnimations() {
        resetAnimation(likeToggle);
        resetAnimation(heartToggle);
    }

    /**
     * Cancels the running animation, then detaches it from the view, so a later startAnimation
     * begins fresh.
     */
    private static void resetAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation != null)
            animation.cancel();
        
        view.clearAnimation();
        view.setAnimation(null);
    }
}
