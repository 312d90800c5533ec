/*
 * Maps online states to indices 0 to 2 and back through valuesByIndex; OFFLINE takes index 0, as
 * this type has no NOT_SET entry.
 */
package app.model;

public enum OnlineStatus {
	OFFLINE(0),
	ONLINE_MOBILE(1),
	AWAY_MOBILE(2);
	private int mIndex;
	private static final OnlineStatus[] valuesByIndex = {OFFLINE, ONLINE_MOBILE, AWAY_MOBILE};

	private OnlineStatus(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}

	public static OnlineStatus fromIndex(int index) {
		return (OnlineStatus) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
