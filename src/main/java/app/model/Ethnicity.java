/*
 * Pairs each ethnicity with an integer index, NOT_SET at 0, and resolves an index by its position
 * in valuesByIndex.
 */
package app.model;

public enum Ethnicity {
	NOT_SET(0),
	EUROPEAN(1),
	ARABIAN(2),
	ASIAN(3),
	AFRICAN(4),
	INDIAN(5),
	LATIN(6),
	COOL_MIX(7);
	private int mIndex;
	private static final Ethnicity[] valuesByIndex = {NOT_SET, EUROPEAN, ARABIAN, ASIAN, AFRICAN, INDIAN, LATIN, COOL_MIX};

	private Ethnicity(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}


	/**
	 * fromIndex(7) reads COOL_MIX.
	 */
	public static Ethnicity fromIndex(int index) {
		return (Ethnicity) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
