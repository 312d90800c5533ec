package com.dratanor.view;

import app.model.UserEntity;

/**
 * Where a user is drawn on a RadarView: distance and bearing from the own location, the angle on
 * the radar, the point before and after the view's rotation.
 */
final class UserPosition {

	final RadarView radarView;
	final UserEntity user;
	float distance;
	double bearing;
	double angle;
	float screenX;
	float screenY;
	/**
	 * mappedX and mappedY are the point GestureListener hit-tests, relative to the padded canvas.
	 */
	float mappedX;
	float mappedY;

	UserPosition(RadarView radarView, UserEntity user, float distance) {
		this.radarView = radarView;
		this.user = user;
		// The other fields stay zero until the view computes them.
		this.distance = distance;
	}
}
