package com.dratanor.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Selects the user whose icon on a RadarView is tapped and tells the view's listeners.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final RadarView view;

	GestureListener(RadarView view) {
		this.view = view;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		// Must answer true, else the GestureDetector drops the gesture and onSingleTapUp never
		// comes.
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		// Icons are drawn on a canvas moved by radarPadding.
		float x = event.getX() - view.radarPadding;
		float y = event.getY() - view.radarPadding;
		// The hit box is the icon's rectangle, centred on the mapped point.
		float halfWidth = view.userIconSize.x / 2.0F;
		float halfHeight = view.userIconSize.y / 2.0F;
		// When icons overlap, the first position in list order wins.
		for (Object item : view.userPositions) {
			UserPosition position = (UserPosition) item;
			if (Math.abs(position.mappedX - x) <= halfWidth && Math.abs(position.mappedY - y) <= halfHeight) {
				view.selectedUser = position.user;
				view.notifyUserSelected(position.user);
				view.invalidate();
				return true;
			}
		}
		// A tap that misses every icon leaves the selection as it was.
		return false;
	}
}
