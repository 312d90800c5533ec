/*
 * Runnable posted by ProfilePictureAdapter that rebinds its rows through onImageReady.
 */
package com.dratanor.chatlist;

final class RefreshPicturesTask implements Runnable
{
	final ProfilePictureAdapter adapter;

	RefreshPicturesTask(ProfilePictureAdapter aAdapter)
	{
		adapter = aAdapter;
	}

	@Override
	public final void run()
	{
		adapter.onImageReady();
	}
}
