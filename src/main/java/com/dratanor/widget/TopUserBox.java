package com.dratanor.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Account;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.chatlist.StatsHeader;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;

/**
 * The own profile's top box: avatar, name and age, the stats header and the profile completion.
 */
public final class TopUserBox implements AdapterListener {

	/** The user shown; set by the owner, which rebinds the stats header with it. */
	public Account user;
	public StatsHeader statsHeader;
	/** Registered with the image loader (which keeps weak references); null stops the redraws. */
	public AdapterListener photoListener;
	public Bitmap photoBitmap;
	public ImageView photoView;
	private TextView nameAndAgeView;
	private Activity activity;
	private ImageLoader imageLoader;
	private float completion;

	public TopUserBox(Activity activity, ViewGroup root, ImageLoader imageLoader) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		photoView = (ImageView) root.findViewById(ViewIds.imageViewUserIcon);
		nameAndAgeView = (TextView) root.findViewById(ViewIds.textViewNameAndAge);
		statsHeader = new StatsHeader((ViewGroup) root.findViewById(ViewIds.fmowdb_userInfoLayout));
		// This field is the strong reference that keeps the weakly held listener alive.
		photoListener = this;
		imageLoader.addListener(photoListener);
	}

	@Override
	public void onImageReady() {
		if (photoListener != null) {
			refreshDisplay();
		}
	}

	/**
	 * Shows the user's avatar once the loader has it (type 3: round); until then the icon stays empty.
	 */
	public void refreshDisplay() {
		// Without a description there is nothing to load, and the icon keeps what it shows.
		if (user != null && user.getDescription() != null) {
			// Asked at the view's current size, which is 0 x 0 before the first layout.
			Bitmap bitmap = imageLoader.getBitmapOfType(user.getDescription(),
					photoView.getWidth(), photoView.getHeight(), 3);
			// The same bitmap instance isn't set again, so repeated loader callbacks don't reset
			// the view.
			if (bitmap != null && bitmap != photoBitmap) {
				photoBitmap = bitmap;
				photoView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Writes the user's name and age with the profile completion in percent.
	 */
	public void refreshStats() {
		if (user != null) {
			// The completion is truncated, so 87.9 shows as 87%.
			nameAndAgeView.setText(activity.getString(StringRes.name_and_age,
					user.getName(), String.valueOf(user.getAge())) + " (" + (int) completion + "%)");
		} else {
			// A null user clears the text.
			nameAndAgeView.setText("");
		}
	}

	/**
	 * The about-me completion in percent (0 to 100).
	 */
	public void setCompletion(float completion) {
		// The text is rewritten at once, using whatever user is set now.
		this.completion = completion;
		refreshStats();
	}
}
