/*
 * Maps income levels to indices 0 to 5 and back by position in valuesByIndex.
 */
package app.model;

public enum IncomeLevel {
	NOT_SET(0),
	NO_INCOME(1),
	BELOW_AVERAGE(2),
	AVERAGE(3),
	ABOVE_AVERAGE(4),
	RICH(5);
	private int mIndex;
	private static IncomeLevel[] valuesByIndex = {NOT_SET, NO_INCOME, BELOW_AVERAGE, AVERAGE, ABOVE_AVERAGE, RICH};

	private IncomeLevel(int index) {
		mIndex = index;
	}
	public final int getIndex() {
		return mIndex;
	}


	/**
	 * fromIndex(3) reads AVERAGE.
	 */
	public static IncomeLevel fromIndex(int index) {
		return (IncomeLevel) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
