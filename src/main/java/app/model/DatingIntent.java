/*
 * Maps dating intents to integer indices and back, looking them up by position in valuesByIndex.
 */
package app.model;

public enum DatingIntent {
	NOT_SET(0),
	NEW_FRIENDS(1),
	DATE(2),
	AFFAIR(3),
	ADVENTURE(4),
	ANYTHING(5);
	private int mIndex;
	private static DatingIntent[] valuesByIndex = {NOT_SET, NEW_FRIENDS, DATE, AFFAIR, ADVENTURE, ANYTHING};

	private DatingIntent(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}


	/**
	 * fromIndex(2) reads position 2, DATE.
	 */
	public static DatingIntent fromIndex(int index) {
		return (DatingIntent) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
