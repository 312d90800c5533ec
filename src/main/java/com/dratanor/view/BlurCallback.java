package com.dratanor.view;

/**
 * Shows a picture blurred behind a screen, or hides it.
 */
public interface BlurCallback {

	void showPicture(CharSequence imageUrl, int bottomMargin);

	/**
	 * Takes away the picture shown by showPicture.
	 */
	void hide();
}
