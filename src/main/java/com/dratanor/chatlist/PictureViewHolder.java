/*
 * Per-row view holder for ProfilePictureAdapter, keeping the picture and camera ImageViews plus
 * the URL currently bound to that row.
 */
package com.dratanor.chatlist;

import android.widget.ImageView;

final class PictureViewHolder
{
	final ProfilePictureAdapter adapter;
	public ImageView pictureView;
	public ImageView cameraIcon;
	public CharSequence url;

	private PictureViewHolder(ProfilePictureAdapter aAdapter)
	{
		adapter = aAdapter;
	}

	PictureViewHolder(ProfilePictureAdapter aAdapter, byte unused)
	{
		this(aAdapter);
	}
}
