/*
 * Encodes living arrangements as indices 0 to 5 and decodes them by position in valuesByIndex.
 */
package app.model;

public enum LivingArrangement {
	NOT_SET(0),
	WITH_PARENTS(1),
	WITH_PARTNER(2),
	ALONE(3),
	STUDENT_HOUSE(4),
	SHARED_FLAT(5);
	private int mIndex;
	private static LivingArrangement[] valuesByIndex = {NOT_SET, WITH_PARENTS, WITH_PARTNER, ALONE, STUDENT_HOUSE, SHARED_FLAT};

	private LivingArrangement(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}


	/**
	 * fromIndex(4) reads STUDENT_HOUSE.
	 */
	public static LivingArrangement fromIndex(int index) {
		return (LivingArrangement) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
