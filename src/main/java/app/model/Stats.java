/*
 * Boxed statistic values per StatType, plus StatsListener registration.
 */
package app.model;

public interface Stats {
    void addStatsListener(StatsListener statsListener);

    Integer getStat(StatType statType);

    void removeStatsListener(StatsListener statsListener);
}
