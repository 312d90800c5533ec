/*
 * Adapts a list of picture names whose last item is always an empty-string placeholder, drawn as a
 * dimmed man or woman icon with a camera icon shown. Real names are loaded through the ImageLoader
 * at each view's measured size. Until a view has a width it shows the gender icon, and a debounced
 * refresh rebinds every known holder. After destroy, clear, addPictures and onImageReady do
 * nothing.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dratanor.DrawableRes;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the user images in the welcome dialog
 */
public final class WelcomePicturesAdapter extends ArrayAdapter implements AdapterListener {

  private LayoutInflater inflater;
  private ArrayList pictures;
  private Bitmap manIcon;
  private Bitmap womanIcon;
  private boolean showMaleIcon;
  /**
   * One shared instance, so each new view can cancel and re-post the same pending rebind.
   */
  private Runnable refreshTask = new AdapterRefreshTask2(this);
  private Handler handler;
  /**
   * Every holder created so far, so onImageReady can rebind them without getView; destroy sets it
   * to null.
   */
  private ArrayList holders;
  private boolean destroyed;
  private ImageLoader imageLoader;

  public WelcomePicturesAdapter(Context context, ArrayList pictures,
      Handler handler,
      ImageLoader imageLoader,
      boolean showMaleIcon) {
    super(context, LayoutResources.welcome_pictures_item, pictures);

    // Reference for remove, clear etc...
    this.pictures = pictures;
    this.showMaleIcon = showMaleIcon;
    this.handler = handler;
    this.imageLoader = imageLoader;

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    manIcon = BitmapUtils.loadBitmap(context.getResources(), DrawableRes.user_icon_man);
    womanIcon = BitmapUtils.loadBitmap(
        context.getResources(), DrawableRes.user_icon_woman);

    holders = new ArrayList();
    // Appended here and restored by clear and destroy, while addPictures inserts in front of it,
    // so it stays last.
    pictures.add("");
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // Create the item view and its holder the first time
    if (convertView == null) {
      PictureHolder holder = new PictureHolder(this);

      convertView = inflater.inflate(LayoutResources.welcome_pictures_item, null);

      holder.pictureView = (ImageView)
          convertView.findViewById(ViewIds.imageView_moppbi_userPicture);

      holder.cameraIcon = (ImageView) convertView.findViewById(ViewIds.imageView_moppbi_camera);

      convertView.setTag(holder);
      holders.add(holder);

      // Cancel and re-post debounce: several new views within 150 ms lead to one onImageReady, by
      // which time they may have a width.
      handler.removeCallbacks(refreshTask);
      handler.postDelayed(refreshTask, 150L);
    }

    PictureHolder holder = (PictureHolder) convertView.getTag();
    // The holder keeps the name so onImageReady can rebind it without knowing its position.
    holder.picture = (CharSequence) getItem(position);

    bindPicture(holder, holder.picture);

    return convertView;
  }

  @Override
  public void clear() {
    if (!destroyed) {
      super.clear();
      pictures.clear();
      pictures.add("");
      notifyDataSetChanged();
    }
  }

  @Override
  public void onImageReady() {
    if (!destroyed) {
      for (Object holder : holders)
        bindPicture((PictureHolder) holder, ((PictureHolder) holder).picture);
    }
  }

  /**
   * Use when used for the last time
   */
  public void destroy() {
    destroyed = true;
    holders.clear();
    holders = null;
    pictures.clear();
    pictures.add("");
    notifyDataSetChanged();
  }

  /**
   * Adds picture names. Don't use add();
   */
  public void addPictures(CharSequence[] images) {
    if (destroyed || images == null)
      return;

    for (CharSequence image : images)
      pictures.add(pictures.size() - 1, image);
  }

  private void bindPicture(PictureHolder holder, CharSequence imageName) {
    // The placeholder shows the gender icon at half opacity with the camera icon visible.
    if ("".equals(imageName)) {
      if (showMaleIcon)
        holder.pictureView.setImageBitmap(manIcon);
      else
        holder.pictureView.setImageBitmap(womanIcon);

      holder.pictureView.setAlpha(0.5f);
      holder.cameraIcon.setVisibility(View.VISIBLE);
    } else {
      // A zero width means the view has no measured size yet, so the gender icon stands in until a
      // later rebind; a null bitmap from the loader is set as it is.
      if (imageLoader != null && imageName != null && holder.pictureView.getWidth() > 0) {
        Bitmap bitmap = imageLoader.getBitmapOfType(
            imageName, holder.pictureView.getWidth(), holder.pictureView.getHeight(), 2);
        holder.pictureView.setImageBitmap(bitmap);
      } else {
        if (showMaleIcon)
          holder.pictureView.setImageBitmap(manIcon);
        else
          holder.pictureView.setImageBitmap(womanIcon);
      }

      holder.pictureView.setAlpha(1.0f);
      holder.cameraIcon.setVisibility(View.INVISIBLE);
    }
  }
}
