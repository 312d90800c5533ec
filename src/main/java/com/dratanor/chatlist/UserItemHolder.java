/*
 * Holds the views of one user row: it shows name and age plus an avatar, and forwards avatar,
 * profile and unblock clicks with the bound user. It registers on the user through a weak
 * reference, and on change notices it runs UserItemRefresher on the handler's thread. Avatars come
 * from ImageLoader at the view's laid-out size, with a placeholder used otherwise.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;

import java.lang.ref.WeakReference;

public final class UserItemHolder implements app.model.UserListener, View.OnClickListener, AdapterListener {
  app.model.UserEntity user;
  
  private Bitmap placeholderBitmap;
  
  private ImageLoader imageLoader;
  
  private Handler handler;
  
  private Runnable refreshRunnable = new UserItemRefresher(this);
  
  Context context;
  
  TextView nameAgeView;
  
  private ImageView avatarView;
  
  private Button viewProfileButton;
  
  private Button unblockButton;
  
  private UserActionListener actionListener;
  
  /**
   * All four ids must be present in the row, because the views are used at once.
   */
  public UserItemHolder(Context paramContext, ViewGroup paramViewGroup, Handler paramHandler, ImageLoader paramImageLoader, Bitmap paramBitmap, UserActionListener paramUserActionListener) {
    this.context = paramContext;
    this.handler = paramHandler;
    this.imageLoader = paramImageLoader;
    this.actionListener = paramUserActionListener;
    this.placeholderBitmap = paramBitmap;
    this.nameAgeView = (TextView)paramViewGroup.findViewById(ViewIds.fbm_li_textViewNameAndAge);
    this.viewProfileButton = (Button)paramViewGroup.findViewById(ViewIds.fbm_li_buttonViewProfile);
    this.unblockButton = (Button)paramViewGroup.findViewById(ViewIds.fbm_li_buttonUnblock);
    this.avatarView = (ImageView)paramViewGroup.findViewById(ViewIds.fbm_li_imageViewAvatar);
    this.avatarView.setOnClickListener(this);
    this.viewProfileButton.setOnClickListener(this);
    this.unblockButton.setOnClickListener(this);
  }
  
  /**
   * No click is forwarded until a user is bound; views are matched by identity.
   */
  public final void onClick(View paramView) {
    if (this.user != null && this.actionListener != null)
      if (paramView == this.avatarView) {
        this.actionListener.onAvatarClick(this.user);
      } else if (paramView == this.viewProfileButton) {
        this.actionListener.onViewProfileClick(this.user);
      } else if (paramView == this.unblockButton) {
        this.actionListener.onUnblockClick(this.user);
      }  
  }
  
  public final void onImageReady() {
    updateAvatar();
  }
  
  /**
   * A notice for any user other than the bound one unregisters this holder from that user. The
   * refresh runs inline on the handler's thread and is posted from any other thread.
   */
  public final void onUserChanged(app.model.UserEntity paramUserEntity) {
    if (this.user == paramUserEntity) {
      if (this.handler.getLooper().getThread() == Thread.currentThread()) {
        this.refreshRunnable.run();
      } else {
        this.handler.post(this.refreshRunnable);
      } 
    } else {
      paramUserEntity.removeUserListener(this);
    } 
  }
  
  /**
   * A queued refresh is removed and the previous user unregistered before the new user is stored.
   * A null user keeps the old name text but resets the avatar to the placeholder.
   */
  public final void setUser(app.model.UserEntity paramUserEntity) {
    this.handler.removeCallbacks(this.refreshRunnable);
    if (this.user != null)
      this.user.removeUserListener(this); 
    this.user = paramUserEntity;
    // The user receives only a weak reference, so that reference alone does not keep this holder
    // alive.
    if (this.user != null)
      this.user.addReference(new WeakReference(this)); 
    if (paramUserEntity != null) {
      String str = String.format(this.context.getString(StringRes.name_and_age), new Object[] { paramUserEntity.getName(), String.valueOf(paramUserEntity.getAge()) });
      this.nameAgeView.setText(str);
    } 
    updateAvatar();
  }
  
  /**
   * Falls back to the placeholder when there is no user, loader or description, when the view has
   * no width yet, or when the loader returns no bitmap; onImageReady runs this again.
   */
  final void updateAvatar() {
    // Only ask for a sized bitmap once the avatar view has been laid out
    if (this.user != null && this.imageLoader != null && this.user.getDescription() != null && this.avatarView.getWidth() > 0) {
      Bitmap bitmap = this.imageLoader.getBitmapOfType(this.user.getDescription(), this.avatarView.getWidth(), this.avatarView.getHeight(), 3);
      if (bitmap != null) {
        this.avatarView.setImageBitmap(bitmap);
        return;
      } 
    } 
    this.avatarView.setImageBitmap(this.placeholderBitmap);
  }
}
