/*
 * Statistic keys, each made of a group and a name. The same name appears in two groups, so both
 * parts are needed to identify a stat; for example, GLOBALS_MAN_COUNT has group "globals" and name
 * "man_count". Stats.getStat looks up values by this key.
 */
package app.model;

public enum StatType {
    ROULETTE_USERS_COUNT("roulette", "users_count"),
    ROULETTE_MAN_COUNT("roulette", "man_count"),
    ROULETTE_WOMAN_COUNT("roulette", "woman_count"),
    GLOBALS_USERS_COUNT("globals", "users_count"),
    GLOBALS_MAN_COUNT("globals", "man_count"),
    GLOBALS_WOMAN_COUNT("globals", "woman_count");
    private final String group;
    private final String mName;

    private StatType(String group, String name) {
        this.group = group;
        this.mName = name;
    }

    public final String getGroup() {
        return this.group;
    }

    public final String getName() {
        return this.mName;
    }
}
