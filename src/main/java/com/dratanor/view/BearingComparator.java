package com.dratanor.view;

import java.util.Comparator;

/**
 * Orders the positions on a RadarView by their bearing.
 */
final class BearingComparator implements Comparator<UserPosition> {

	BearingComparator(RadarView view) {
	}

	@Override
	public final int compare(UserPosition first, UserPosition second) {
		// Ascending bearing. Double.compare sorts NaN last and -0.0 before 0.0.
		return Double.compare(first.bearing, second.bearing);
	}
}
