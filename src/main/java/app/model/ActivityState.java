/*
 * Maps chat activity states to lowercase text names and back.
 */
package app.model;

public enum ActivityState {
    WRITING("writing"),
    CLEARING("clearing"),
    NO_ACTIVITY("nothing");
    private final String mName;

    private ActivityState(String name) {
        this.mName = name;
    }

    /**
     * Matching uses String.equals, so it is exact and case-sensitive: fromName("clearing") gives
     * CLEARING, while "Clearing" or null gives null, so callers must check for null.
     */
    public static ActivityState fromName(String name) {
        if (name == null) {
            return null;
        }

        if (name.equals("writing")) {
            return WRITING;
        }

        if (name.equals("clearing")) {
            return CLEARING;
        }

        if (name.equals("nothing")) {
            return NO_ACTIVITY;
        }

        return null;
    }

    public final String getName() {
        return this.mName;
    }
}
