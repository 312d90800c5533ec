/*
 * Re-exports the analytics XML resource ID from the test package's R class so callers can use it
 * without naming that package.
 */
package com.dratanor;

public final class AnalyticsIds {
	public static final int analytics = com.dratanor.test.R.xml.analytics;
}
