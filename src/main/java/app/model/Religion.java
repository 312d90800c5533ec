/*
 * Gives each religion an index from 0 to 9 and resolves an index by its position in valuesByIndex.
 */
package app.model;

public enum Religion {
	NOT_SET(0),
	UNDENOMINATIONAL(1),
	ATHEIST(2),
	BUDDHIST(3),
	PROTESTANT(4),
	HINDU(5),
	JEWEISH(6),
	CATHOLIC(7),
	MUSLIM(8),
	OTHER(9);
	private int mIndex;
	private static Religion[] valuesByIndex = {NOT_SET, UNDENOMINATIONAL, ATHEIST, BUDDHIST, PROTESTANT, HINDU, JEWEISH,
			CATHOLIC, MUSLIM, OTHER};

	private Religion(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}

	/**
	 * fromIndex(6) reads JEWEISH.
	 */
	public static Religion fromIndex(int index) {
		return (Religion) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
