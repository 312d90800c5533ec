package com.dratanor.view;

/**
 * Told when a picture (a post, a news item, a notification) is tapped.
 */
public interface PictureSelectListener {

	/**
	 * item is the tapped post, news item or notification.
	 */
	void onPictureSelected(Object item);
}
