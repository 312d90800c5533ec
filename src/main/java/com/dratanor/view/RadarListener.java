package com.dratanor.view;

import app.model.UserEntity;

/**
 * Told by RadarView which user is selected on the radar.
 */
public interface RadarListener {

	/**
	 * Receives the user now selected on the radar.
	 */
	void setUser(UserEntity user);
}
