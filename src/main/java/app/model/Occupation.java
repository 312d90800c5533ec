/*
 * Pairs each occupation with an index from 0 to 8 and resolves an index through valuesByIndex,
 * which lists the constants in the same order.
 */
package app.model;

public enum Occupation {
	NOT_SET(0),
	TRAINEE(1),
	EMPLOYEE(2),
	PUBLIC_SERVANT(3),
	HOUSEWIFE(4),
	PENSIONER(5),
	SELF_EMPLOYED(6),
	STUDENT(7),
	SCHOLAR(8);
	private int mIndex;
	private static Occupation[] valuesByIndex = {NOT_SET, TRAINEE, EMPLOYEE, PUBLIC_SERVANT, HOUSEWIFE, PENSIONER,
			SELF_EMPLOYED, STUDENT, SCHOLAR};

	private Occupation(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}


	/**
	 * fromIndex(6) reads SELF_EMPLOYED.
	 */
	public static Occupation fromIndex(int index) {
		return (Occupation) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
