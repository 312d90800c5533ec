/*
 * Pairs each partner trait with an index from 0 to 10 and resolves an index by its position in
 * valuesByIndex.
 */
package app.model;

public enum PartnerTrait {
	NOT_SET(0),
	INTELLIGENCE(1),
	TRIMNESS(2),
	FINANCIAL_SECURITY(3),
	SUCCESSFUL_WORK(4),
	FAMILIST(5),
	ROMANCE_LOYALTY(6),
	BUM(7),
	BOOBS(8),
	EYES(9),
	HANDS(10);
	/**
	 * Order must match the constructor numbers: position 8 is BOOBS and position 10 is HANDS.
	 */
	private static PartnerTrait[] valuesByIndex =
			{NOT_SET, INTELLIGENCE, TRIMNESS, FINANCIAL_SECURITY, SUCCESSFUL_WORK, FAMILIST, ROMANCE_LOYALTY,
					BUM, BOOBS, EYES, HANDS};
	private int mIndex;

	private PartnerTrait(int index) {
		mIndex = index;
	}

	public final int getIndex() {
		return mIndex;
	}

	public static PartnerTrait fromIndex(int index) {
		return (PartnerTrait) ArrayUtils.getSafe(valuesByIndex, index);
	}
}
