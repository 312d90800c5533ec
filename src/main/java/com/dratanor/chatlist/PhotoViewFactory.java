/*
 * Supplies the ImageSwitcher's child views. Each call to makeView returns a new plain ImageView
 * built on the application context rather than the context passed in.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class PhotoViewFactory
	implements ViewSwitcher.ViewFactory
{
	final MatchGameItem item;
	private final Context context;

	PhotoViewFactory(MatchGameItem itembuilder, Context context)
	{
		item = itembuilder;
		this.context = context;
	}

	@Override
	public final View makeView()
	{
		ImageView imageview = new ImageView(context.getApplicationContext());
		return imageview;
	}
}
