/*
 * Reasons for a run, passed to Storage.addRunListener.
 */
package app.model;

public enum RunReason
{
    PUSH_SERVICE_CHAT,
    PERIODIC_ALARM,
    PERIODIC,
    FORCED_BY_UI,
    RUNNING_MODE_CHANGE,
    FILTERS_CHANGE;
}
