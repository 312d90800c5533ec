/*
 * Encodes relationship statuses as indices 0 to 6 and decodes them by position in valuesByIndex.
 */
package app.model;

public enum RelationshipStatus {
	NOT_SET(0),
	SINGLE(1),
	IN_ROMANCE(2),
	OPEN_RELATIONSHIP(3),
	IN_RELATIONSHIP(4),
	MARRIED(5),
	ITS_COMPLICATED(6);
	/**
	 * Position i holds the constant with index i, so fromIndex(3) reads OPEN_RELATIONSHIP.
	 */
	private static RelationshipStatus[] valuesByIndex = {NOT_SET, SINGLE, IN_ROMANCE, OPEN_RELATIONSHIP, IN_RELATIONSHIP, MARRIED, ITS_COMPLICATED};

	private int mIndex;

	private RelationshipStatus(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}

	public static RelationshipStatus fromIndex(int index) {
		return (RelationshipStatus) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
