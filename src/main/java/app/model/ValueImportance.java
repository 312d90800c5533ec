/*
 * Encodes value importance levels as indices 0 to 5 and decodes them by position in valuesByIndex.
 */
package app.model;

public enum ValueImportance {
	NOT_SET(0),
	MOST_IMPORTANT(1),
	GOOD_INCENTIVE(2),
	ILLUSION(3),
	NOT_IMPORTANT(4),
	OVERRATED(5);
	private static ValueImportance[] valuesByIndex = {NOT_SET, MOST_IMPORTANT, GOOD_INCENTIVE, ILLUSION, NOT_IMPORTANT, OVERRATED};

	private int mIndex;

	private ValueImportance(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}
	/**
	 * fromIndex(4) reads NOT_IMPORTANT.
	 */
	public static ValueImportance fromIndex(int index) {
		return (ValueImportance) ArrayUtils.getSafe(valuesByIndex, index);
	}

}
