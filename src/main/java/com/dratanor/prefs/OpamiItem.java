package com.dratanor.prefs;

/**
 * One title/value pair that OpamiListAdapter shows in a row.
 */
public final class OpamiItem {
    /**
     * Public fields with no constructor; each stays null until assigned.
     */
    public String title;
    public String value;
}
