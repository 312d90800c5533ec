/*
 * Encodes each dislike as an integer index and decodes it through valuesByIndex, whose order must
 * match the constructor numbers.
 */
package app.model;

public enum Dislike {
	NOT_SET(0),
	TRAMP_STAMPS(1),
	GRANNY_PANTIES(2),
	UNKEPT(3),
	FLABS(4),
	BITCHING_MOANING(5),
	STORIES_ABOUT_EX(6),
	BAD_MANNERS(7),
	LACK_OF_INTELLIGENCE(8),
	DRINKING_MUCH(9);
	private int mIndex;
	private static Dislike[] valuesByIndex = {NOT_SET, TRAMP_STAMPS, GRANNY_PANTIES, UNKEPT, FLABS, BITCHING_MOANING, STORIES_ABOUT_EX,
			BAD_MANNERS, LACK_OF_INTELLIGENCE, DRINKING_MUCH};

	private Dislike(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}


	/**
	 * fromIndex(5) reads position 5 of the table, BITCHING_MOANING.
	 */
	public static Dislike fromIndex(int index) {
		return (Dislike) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
