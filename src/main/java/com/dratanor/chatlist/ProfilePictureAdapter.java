/*
 * Lists profile picture thumbnails and keeps an empty-string entry as the last item, drawn as a
 * faded gender icon with a camera overlay. getView binds each row through bindHolder and remembers
 * every new holder; RefreshPicturesTask later calls onImageReady to rebind them all once sizes and
 * images are available. After destroy, clear, onImageReady and addPictures do nothing.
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

public final class ProfilePictureAdapter extends ArrayAdapter<CharSequence> implements AdapterListener
{
	private LayoutInflater inflater;
	private ArrayList<CharSequence> items;
	private Bitmap maleIcon;
	private Bitmap femaleIcon;
	private boolean isMale;
	/**
	 * Every holder created in getView, so onImageReady can rebind rows not ready at first bind;
	 * destroy sets it to null.
	 */
	private ArrayList<PictureViewHolder> holders;
	private boolean destroyed;
	private Handler handler;
	private Runnable refreshPicturesTask = new RefreshPicturesTask(this);
	private ImageLoader imageLoader;

	public ProfilePictureAdapter(Context context, ArrayList<CharSequence> aItems, Handler aHandler, ImageLoader aImageLoader, boolean aIsMale)
	{
		super(context, LayoutResources.my_own_profile_pictures_item, aItems);
		items = aItems;
		isMale = aIsMale;
		handler = aHandler;
		imageLoader = aImageLoader;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		maleIcon = BitmapUtils.loadBitmap(context.getResources(), DrawableRes.user_icon_man);
		femaleIcon = BitmapUtils.loadBitmap(context.getResources(), DrawableRes.user_icon_woman);
		holders = new ArrayList<>();
		// Trailing placeholder entry; addPictures inserts before it so it stays last.
		items.add("");
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent)
	{
		if(view == null)
		{
			PictureViewHolder holder = new PictureViewHolder(this, (byte) 0);
			view = inflater.inflate(LayoutResources.my_own_profile_pictures_item, null);
			holder.pictureView = (ImageView) view.findViewById(ViewIds.imageView_moppbi_userPicture);
			holder.cameraIcon = (ImageView) view.findViewById(ViewIds.imageView_moppbi_camera);
			view.setTag(holder);
			holders.add(holder);
			// Remove-then-post debounces: rows inflated within 150 ms share one rebind pass.
			handler.removeCallbacks(refreshPicturesTask);
			handler.postDelayed(refreshPicturesTask, 150);
		}
		final PictureViewHolder holder = (PictureViewHolder) view.getTag();
		holder.url = getItem(position);
		bindHolder(holder, holder.url);
		return view;
	}

	@Override
	public final void clear()
	{
		if(!destroyed)
		{
			super.clear();
			items.clear();
			items.add("");
			notifyDataSetChanged();
		}
	}

	@Override
	public final void onImageReady()
	{
		if(!destroyed)
			for(PictureViewHolder holder: holders)
				bindHolder(holder, holder.url);
	}

	public final void destroy()
	{
		destroyed = true;
		holders.clear();
		holders = null;
		items.clear();
		items.add("");
		notifyDataSetChanged();
	}

	public final void addPictures(CharSequence[] thumbnails)
	{
		if(!destroyed)
			if(thumbnails != null)
				for(CharSequence thumbnailUrl : thumbnails)
					items.add(items.size() - 1, thumbnailUrl);
	}

	private void bindHolder(PictureViewHolder holder, CharSequence thumbUrl)
	{
		// Only the placeholder matches; a null URL goes to the else branch and gets the default
		// icon.
		if("".equals(thumbUrl))
		{
			/*
			 * set default icon
			 */
			if(isMale)
				holder.pictureView.setImageBitmap(maleIcon);
			else
				holder.pictureView.setImageBitmap(femaleIcon);
			holder.pictureView.setAlpha(0.5F);
			holder.cameraIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			/*
			 * set thumb url
			 */
			if(imageLoader != null && thumbUrl != null && holder.pictureView.getWidth() > 0)
			{
				Bitmap thumb = imageLoader.getBitmapOfType(thumbUrl, holder.pictureView.getWidth(), holder.pictureView.getHeight(), 2);
				holder.pictureView.setImageBitmap(thumb);
			}
			else
				if(isMale)
					holder.pictureView.setImageBitmap(maleIcon);
				else
					holder.pictureView.setImageBitmap(femaleIcon);
			holder.pictureView.setAlpha(1F);
			holder.cameraIcon.setVisibility(View.INVISIBLE);
		}
	}
}
