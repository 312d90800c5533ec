/*
 * No-argument callback for statistics changes, registered through Stats.addStatsListener.
 */
package app.model;

public interface StatsListener {
    void onStatsChanged();
}
