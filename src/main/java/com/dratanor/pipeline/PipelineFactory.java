package com.dratanor.pipeline;

import app.model.Account;
import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;
import app.filter.criteria.NotBlockedFilter;
import app.filter.rule.QuickCondition;
import app.filter.rule.SentDateCondition;

/***
 * Provides functions to build pipelines as hybrid conditions
 *
 */
public final class PipelineFactory {

	/***
	 * Defines pipeline for packets of type 2
	 * <p/>
	 * The date condition is only added when fromTime and toTime differ
	 *
	 * @param fromTime  from time
	 * @param toTime    to time
	 * @param account   account
	 * @return Pipeline pipeline
	 */
	public static HybridCondition buildSessionPipeline(long fromTime, long toTime, Account account) {

		// The packet type filter is always first in the array, and the blocked filter always comes
		// second.
		QuickCondition packetTypeFilter = new QuickCondition(new byte[]{2});

		AndCondition pipeline;

		// equal bounds mean no time window, so the date condition is skipped
		if (fromTime == toTime) {
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account)});
		} else {
			// The date condition is only added for a real window. If fromTime is greater than
			// toTime it is still passed through as given.
			SentDateCondition dateCondition = new SentDateCondition(fromTime, toTime);
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account), dateCondition});
		}

		return pipeline;
	}

	/**
	 * Builds the same pipeline as buildSessionPipeline for packets of type 2. Changing the filter
	 * order or the date rule in one method does not change the other.
	 */
	public static HybridCondition buildSessionPipelineAlt(long fromTime, long toTime, Account account) {

		QuickCondition packetTypeFilter = new QuickCondition(new byte[]{2});
		AndCondition pipeline;

		// equal bounds mean no time window, so the date condition is skipped
		if (fromTime == toTime) {
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account)});
		} else {
			SentDateCondition dateCondition = new SentDateCondition(fromTime, toTime);
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account), dateCondition});
		}

		return pipeline;
	}

	/**
	 * Same shape as the type 2 pipeline, but it keeps only packets of type 3.
	 */
	public static HybridCondition buildTypeThreePipeline(long fromTime, long toTime, Account account) {

		QuickCondition packetTypeFilter = new QuickCondition(new byte[]{3});
		AndCondition pipeline;

		// equal bounds mean no time window, so the date condition is skipped
		if (fromTime == toTime) {
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account)});
		} else {
			SentDateCondition dateCondition = new SentDateCondition(fromTime, toTime);
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account), dateCondition});
		}

		return pipeline;
	}

	/**
	 * One QuickCondition holds several packet types, here 5, 6, 9 and 8. It is not one condition
	 * per type.
	 */
	public static HybridCondition buildTypeFivePipeline(long fromTime, long toTime, Account account) {

		QuickCondition packetTypeFilter = new QuickCondition((byte) 5, (byte) 6, (byte) 9, (byte) 8);
		AndCondition pipeline;

		// equal bounds mean no time window, so the date condition is skipped
		if (fromTime == toTime) {
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account)});
		} else {
			SentDateCondition dateCondition = new SentDateCondition(fromTime, toTime);
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account), dateCondition});
		}

		return pipeline;
	}

	/**
	 * Same shape as the type 2 pipeline, but it keeps only packets of type 7.
	 */
	public static HybridCondition buildTypeSevenPipeline(long fromTime, long toTime, Account account) {

		QuickCondition packetTypeFilter = new QuickCondition(new byte[]{7});
		AndCondition pipeline;

		// equal bounds mean no time window, so the date condition is skipped
		if (fromTime == toTime) {
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account)});
		} else {
			SentDateCondition dateCondition = new SentDateCondition(fromTime, toTime);
			pipeline = new AndCondition(new GroupCondition[]{packetTypeFilter, new NotBlockedFilter(account), dateCondition});
		}

		return pipeline;
	}
}
